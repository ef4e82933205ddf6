/*
 * Shows a one-at-a-time screen after a mission ends, won or lost, or as a hall of the six medals.
 * It draws each frame into a pixel buffer through a zone painter. openResult and openHall set
 * static state, then build makes either a band window with bottom buttons on the desktop or a
 * full-screen window through buildPhone. paint and paintPhone read the same static fields every
 * frame. Buttons are bound by method name to a MedalScreen instance, whose instance methods act
 * only on that static state. Each open calls close first, so a new screen replaces any old one.
 */
import java.awt.Font;
import java.util.Arrays;

class MedalScreen
{
    /**
     * Mode picks both the button pair in build or buildPhone and the painting branch; WON and LOST
     * are set by openResult, HALL by openHall.
     */
    static final int WON  = 0;
    static final int LOST = 1;
    static final int HALL = 2;

    /**
     * A non-null window is the only open flag; close and relayout set it back to null.
     */
    private static JCWindow window;
    /**
     * mission indexes Missions.COLOR and Missions.NAME while painting, so it must be a valid index
     * in WON mode. Only openResult sets it, so HALL mode keeps the last value.
     */
    private static int mode, mission;
    /**
     * build sets openedAt equal to appearAt, so the band's fade in starts when the content
     * appears, not when the screen is opened.
     */
    private static long openedAt, appearAt;     //appearAt: until then the screen stays blank and keys are swallowed
    /**
     * verdict is read at indexes 0, 1 and 2 in LOST mode. It is null after a win.
     */
    private static String[] verdict;
    /**
     * asked turns true once upload is pressed. From then on the offer line shows the upload state,
     * and each frame keeps the retry going until the state is sent.
     */
    private static boolean asked;

    static boolean isActive( )
    { return window != null; }

    //canvas px for a 1024-wide layout
    private static int px( float v )
    { return (int) ( v * Global.screenResolutionX / 1024f ); }

    /**
     * Scales a y value laid out for a 768 high canvas; e.g. py(84) is 168 on a 1536 high screen.
     */
    private static int py( float v )
    { return (int) ( v * Global.screenResolutionY / 768f ); }

    //ceremony on the desktop; the full panel on the phone
    static void openResult( int mission, boolean won, long ignoreMs )
    {
        // Destroys any previous window first, so opening again replaces the screen and never
        // stacks a second one.
        close( );
        MedalScreen.mission = mission;
        mode = won ? WON : LOST;
        verdict = won ? null : Missions.verdict( mission );
        asked = false;
        // During the ignoreMs grace period, e.g. 1500 ms, the screen paints black and handleKey
        // swallows every key.
        appearAt = Environment.realTime( ) + ignoreMs;
        // The height sets the band size on the desktop (640 for the win ceremony, 380 for a loss).
        // buildPhone ignores it.
        build( won ? 640f : 380f );
    }

    static void openHall( )
    {
        close( );
        mode = HALL;
        // The hall has no grace period and appears at once.
        appearAt = Environment.realTime( );
        Medals.sendQueued( );       //send any queued medals when the hall is opened

        build( 600f );
    }

    private static void build( float height )
    {
        // Runs for every open and every relayout.
        openedAt = appearAt;
        // One stateless instance is the target for both buttons; its handler methods are looked up
        // by the names given to button.
        MedalScreen target = new MedalScreen( );

        // On the phone the band is never opened, and buildPhone makes its own full-screen window.
        if ( Global.phone( ) )
            { buildPhone( target ); return; }

        window = ZoneBand.open( "MEDALSCREEN", height, new ZonePainter( )
            { public void paintZone( JCWindow w ) { paint( w ); } } );
        window.windowVisible = true;

        MedalScreen screen = target;

        // Buttons are placed from the window's real size and centred on w/2. On a 1024 wide canvas
        // the result pair spans 182 to 482 and 542 to 842, a 60 px gap.
        int w = window.w, h = window.h;
        if ( mode == WON )
        {
            button( "MEDAL_UPLOAD",   w / 2 - px( 330 ), h - py( 84 ), px( 300 ), py( 54 ), "Upload medal",  true, "uploadPressed", screen );
            button( "MEDAL_CONTINUE", w / 2 + px( 30 ),  h - py( 84 ), px( 300 ), py( 54 ), "Continue",       false, "continuePressed", screen );
        }
        else if ( mode == LOST )
        {
            button( "MEDAL_RETRY",    w / 2 - px( 330 ), h - py( 80 ), px( 300 ), py( 54 ), "Try again",     true, "retryPressed", screen );
            button( "MEDAL_CONTINUE", w / 2 + px( 30 ),  h - py( 80 ), px( 300 ), py( 54 ), "Continue",      false, "continuePressed", screen );
        }
        else
        {
            // The hall's first button is wider: it spans w/2 - px(360) to w/2 + px(60), and the
            // second starts px(30) to its right.
            button( "MEDAL_SITE",     w / 2 - px( 360 ), h - py( 84 ), px( 420 ), py( 54 ), "All medal holders - zonegame.example", true, "sitePressed", screen );
            // With no medals won, the second button leads to Missions instead of simply closing.
            button( "MEDAL_CONTINUE", w / 2 + px( 90 ),  h - py( 84 ), px( 260 ), py( 54 ), noneWon( ) ? "Missions" : "Back", false, noneWon( ) ? "missionsPressed" : "continuePressed", screen );
        }
    }

    private static boolean noneWon( )
    { return Missions.medalsWon( ) == 0; }

    private static JCButton button( String id, int x, int y, int w, int h, String text, boolean primary, String method, MedalScreen target )
    {
        JCButton b = window.addButton( id, x, y, w, h, text, 9, 0 );
        b.zonePrimary = primary;
        // The primary button gets the larger label size, py(14) against py(12).
        b.zoneSize = py( primary ? 14f : 12f );
        b.objectContainingButtonPressedMethod = target;
        b.buttonPressedMethodName = method;
        return b;
    }

    /**
     * Rebuilds the screen for a new resolution without restarting its timing. It does nothing when
     * no screen is open.
     */
    static void relayout( )
    {
        if ( window == null ) return;
        // The timestamps are saved and restored around the rebuild, so the fade and the grace
        // period carry on where they were.
        long at = appearAt, opened = openedAt;
        // Destroys the window directly, not through close, so on the phone the missions menu is
        // not shown again between destroy and rebuild.
        Reference.gui.destroyWindow( "MEDALSCREEN" );
        window = null;
        // Uses the same heights per mode as openResult and openHall.
        build( mode == WON ? 640f : ( mode == LOST ? 380f : 600f ) );
        appearAt = at;
        openedAt = opened;
    }

    static void close( )
    {
        // On the phone this shows again the missions menu that buildPhone hid. The window must
        // still be non-null for this check, so it runs before the window is destroyed.
        if ( window != null && Global.phone( ) ) MissionScreen.hideMenu( false );
        if ( window != null ) { Reference.gui.destroyWindow( "MEDALSCREEN" ); window = null; }
    }

    public void continuePressed( JCButton sender )
    { close( ); }

    public void sitePressed( JCButton sender )
    { Medals.openPage( "https://zonegame.example/dzone/#medals" ); }

    public void missionsPressed( JCButton sender )
    { close( ); MissionScreen.open( ); }

    public void uploadPressed( JCButton sender )
    {
        // Setting asked switches the offer text to the upload state from the next frame on.
        asked = true;
        Medals.upload( mission );
        JCButton upload = window.getButton( "MEDAL_UPLOAD" );
        if ( upload != null ) upload.text = "Upload medal";
        // Marks the window stale and the screen changed, so the new status is painted at once.
        window.updated = false;
        Environment.screenHasChanged = true;
    }

    public void retryPressed( JCButton sender )
    {
        // Saves the mission index, then closes this screen, dismisses the scoreboard if it was
        // created, and starts that mission again.
        int m = mission;
        close( );
        if ( Reference.dzoneScoreboard != null && Reference.dzoneScoreboard.isCreated( ) ) Reference.dzoneScoreboard.continueButtonPressed( null );
        Missions.start( m );
    }

    //Esc or space closes; Enter retries a lost mission
    static boolean handleKey( int keyCode )
    {
        // Returns false only when no screen is open, so the caller can handle the key itself.
        // While the screen is open, every key is consumed.
        if ( window == null ) return false;
        if ( Environment.realTime( ) < appearAt ) return true;
        // 27, 32 and 10 are the Esc, space and Enter codes. Enter retries only in LOST mode; other
        // keys are swallowed with no effect.
        if ( keyCode == 27 || keyCode == 32 ) close( );
        else if ( keyCode == 10 && mode == LOST ) new MedalScreen( ).retryPressed( null );
        return true;
    }

    private static void paint( JCWindow zone )
    {
        // d.point holds one int row of pixels per y.
        ScreenData d = zone.window;
        long now = Environment.realTime( );
        // Before appearAt, the whole window is cleared to black and a redraw is requested, so
        // painting keeps running until the content may appear.
        if ( now < appearAt )
            { for ( int y = 0; y < zone.h; y++ ) java.util.Arrays.fill( d.point[ y ], 0, zone.w, 0x000000 ); Environment.screenHasChanged = true; return; }

        // ZoneBand.paint draws the band and returns the fade alpha; nothing more is drawn while it
        // is 0 or below.
        float alpha = ZoneBand.paint( zone, openedAt );
        if ( alpha <= 0f ) return;

        int w = zone.w, h = zone.h;
        float time = ZoneUI.time( );
        // Seconds since the content appeared; they drive the badge animation and the text reveal.
        float since = ( now - appearAt ) / 1000f;
        Font small = ZoneUI.font( "Michroma-Regular", py( 9.5f ) );

        if ( mode == WON )
        {
            int color = Missions.COLOR[ mission ];
            ZoneUI.textCentered( d, "MISSION ACCOMPLISHED", w / 2, py( 54 ), ZoneUI.font( "Michroma-Regular", py( 20 ) ), 0xffffff, alpha, 0.4f, 0.7f );
            // The label is "0" plus mission + 1, so mission index 2 reads "DIRECTIVE 03".
            ZoneUI.textCentered( d, "DIRECTIVE 0" + ( mission + 1 ) + "  -  THE ZONE HONOURS YOU", w / 2, py( 78 ), small, color, 0.9f * alpha, 0.5f, 0.3f );

            MedalArt.drawAwarded( d, w / 2f, py( 238 ), py( 100 ), mission, time, since );

            //identity fades in after the badge
            float reveal = Math.max( 0f, Math.min( 1f, ( since - 1.2f ) / 0.8f ) ) * alpha;
            // reveal is (since - 1.2) / 0.8 clamped to 0..1, times alpha. For example, since = 1.6
            // gives 0.5, and the text is fully shown from 2.0 s.
            ZoneUI.textCentered( d, Missions.pilot( mission ).toUpperCase( ), w / 2, py( 450 ), ZoneUI.font( "Michroma-Regular", py( 30 ) ), 0xffffff, reveal, 0.3f, 0.8f );
            String medalName = Missions.NAME[ mission ].toUpperCase( );
            // Medal names longer than 20 characters use 12 instead of 15.
            Font nameFont = ZoneUI.font( "Michroma-Regular", py( medalName.length( ) > 20 ? 12 : 15 ) );
            ZoneUI.textCentered( d, medalName, w / 2, py( 482 ), nameFont, color, reveal, 0.4f, 0.5f );

            String weapon = Missions.weapon( mission );
            // The weapon part is added only when the weapon string is not empty; fit shrinks the
            // whole line to w - px(80).
            fit( d, Missions.date( mission ).toUpperCase( ) + ( weapon.length( ) > 0 ? "   -   FAVOURITE WEAPON  " + weapon.toUpperCase( ) : "" ),  w / 2, py( 504 ), "Michroma-Regular", py( 8.5f ), w - px( 80 ), 0xc4d2dc, 0.95f * reveal, 0.4f, 0.1f );

            //the offer (or the state of the send)
            int line = 0xdde9f0;
            String offer;
            if ( asked )
            {
                // Upload states read here are "sent" and, in the hall, "queued"; any other value
                // counts as not yet sent.
                String state = Missions.upload( mission );
                if ( !"sent".equals( state ) ) Medals.keepTrying( true );   //keep retrying until it is sent
                // The message has three cases: sent; in progress, when Medals.lastResult is
                // "sending"; otherwise the offline message.
                offer = "sent".equals( state ) ? "Your medal now stands in the D-Zone Medal Hall at zonegame.example/dzone. Congratulations, pilot." : "sending".equals( Medals.lastResult ) ? "Sending your medal to zonegame.example/dzone..." : "No connection just now. Your medal is safe: connect whenever you like, and it will reach the Medal Hall by itself.";
                // Once the medal is sent, the message takes the mission colour.
                line = "sent".equals( state ) ? color : 0xdde9f0;
            }
            else if ( "sent".equals( Missions.upload( mission ) ) )
                offer = "This medal already stands in the D-Zone Medal Hall at zonegame.example/dzone.";
            else
                offer = "Upload it - now, or whenever you next connect - and your pilot name and this medal will appear in the D-Zone Medal Hall at zonegame.example/dzone.";

            fit( d, offer, w / 2, h - py( 106 ), "Rajdhani-SemiBold", py( 14 ), w - px( 80 ), line, reveal, 0.01f, 0.2f );
            // Only WON mode requests a redraw on every frame here, for its continuous badge
            // animation and live upload status.
            Environment.screenHasChanged = true;
        }
        else if ( mode == LOST )
        {
            // The colour index is clamped to at least 0.
            int color = Missions.COLOR[ Math.max( 0, mission ) ];
            ZoneUI.textCentered( d, verdict[ 0 ], w / 2, py( 70 ), ZoneUI.font( "Michroma-Regular", py( 24 ) ), 0xffffff, alpha, 0.4f, 0.6f );
            fit( d, "MISSION  -  " + Missions.NAME[ mission ].toUpperCase( ), w / 2, py( 96 ), "Michroma-Regular", py( 9.5f ), w - px( 80 ), color, 0.9f * alpha, 0.5f, 0.3f );
            fit( d, verdict[ 1 ], w / 2, py( 150 ), "Rajdhani-SemiBold", py( 19 ), w - px( 80 ), 0xffffff, alpha, 0.01f, 0.25f );
            fit( d, verdict[ 2 ], w / 2, py( 184 ), "Rajdhani-Medium", py( 17 ), w - px( 80 ), mix( color, 0xffffff, 0.45f ), alpha, 0.01f, 0.2f );
            // A faint badge at 35% of alpha sits under the verdict text.
            MedalArt.draw( d, w / 2f, py( 228 ), py( 26 ), mission, time, 0.35f * alpha );
            MedalArt.arcs( d, w / 2f, py( 228 ), py( 26 ), mission, time, 2, 0.4f * alpha, false );
        }
        else
        {
            ZoneUI.textCentered( d, "MEDAL HALL", w / 2, py( 56 ), ZoneUI.font( "Michroma-Regular", py( 22 ) ), 0xffffff, alpha, 0.45f, 0.7f );
            int won = Missions.medalsWon( );
            // Six won medals means all of them, so that count gets its own message.
            ZoneUI.textCentered( d, won == 0 ? "No medals yet. The first one is waiting for you in Missions." : ( won == 6 ? "Every medal in the Zone. You are a Legend among legends." : "Every medal here was earned the hard way. The Zone remembers - and so will everyone else." ), w / 2, py( 86 ), ZoneUI.font( "Rajdhani-Medium", py( 17 ) ), 0xdde9f0, alpha, 0.01f, 0.2f );

            //six medals along the row
            float slot = ( w - px( 120 ) ) / 6f;
            // The slot is the width minus px(120) of margins, split into six. At 1024 wide the
            // slot is about 150.7, and the first centre is at 60 + 75.3 = 135.3.
            for ( int i = 0; i < 6; i++ )
            {
                float cx = px( 60 ) + slot * ( i + 0.5f );
                float cy = py( 220 );
                // The badge size is the smaller of py(62) and 34% of the slot, so narrow screens
                // shrink it.
                float badge = Math.min( py( 62 ), slot * 0.34f );
                boolean earned = Missions.won( i );

                // Unearned medals are drawn at 12% of alpha. Adding i to the time puts each
                // badge's animation out of step with the others.
                MedalArt.draw( d, cx, cy, badge, i, time + i, earned ? alpha : 0.12f * alpha );
                if ( earned )
                    MedalArt.arcs( d, cx, cy, badge, i, time + i * 0.7f, 3, 0.6f * alpha, false );

                Font nameFont = ZoneUI.font( "Michroma-Regular", py( 9 ) );
                String drawn = Missions.NAME[ i ].toUpperCase( );
                // The medal name wraps to 80% of the slot, and each line is drawn py(13) below the
                // one before.
                String[] nameLines = MissionScreen.wrap( drawn, nameFont, 0.2f, (int)( slot * 0.8f ) );
                int nameY = (int) ( cy + badge * 1.75f + py( 14 ) );
                for ( int ln = 0; ln < nameLines.length; ln++ )
                    fit( d, nameLines[ ln ], (int) cx, nameY + ln * py( 13 ), "Michroma-Regular", py( 9 ), slot * 0.8f, earned ? Missions.COLOR[ i ] : 0xa4b0ba, alpha, 0.2f, earned ? 0.4f : 0.1f );
                // The detail lines start py(20) under the last name line, however many lines the
                // name took.
                int line2 = nameY + ( nameLines.length - 1 ) * py( 13 ) + py( 20 );

                if ( earned )
                {
                    fit( d, Missions.pilot( i ).toUpperCase( ), (int) cx, line2, "Rajdhani-SemiBold", py( 14 ), slot * 0.8f, 0xffffff, alpha, 0.05f, 0.2f );
                    fit( d, shortDate( Missions.date( i ) ), (int) cx, line2 + py( 16 ), "Michroma-Regular", py( 7.5f ), slot * 0.8f, 0xcad6de, alpha, 0.15f, 0.1f );
                    if ( Missions.weapon( i ).length( ) > 0 )
                        fit( d, Missions.weapon( i ), (int) cx, line2 + py( 33 ), "Rajdhani-SemiBold", py( 12 ), slot * 0.8f, mix( Missions.COLOR[ i ], 0xffffff, 0.5f ), alpha, 0.03f, 0.2f );
                    String state = Missions.upload( i );
                    // The state maps to one of three labels: sent, queued, or anything else as not
                    // uploaded.
                    fit( d, "sent".equals( state ) ? "ON ZONEGAME.EXAMPLE" : ( "queued".equals( state ) ? "WAITING TO UPLOAD" : "NOT UPLOADED" ), (int) cx, line2 + py( 50 ), "Michroma-Regular", py( 7 ), slot * 0.8f, "sent".equals( state ) ? Missions.COLOR[ i ] : 0xb8c4cc, alpha, 0.15f, 0.1f );
                }
                else
                    fit( d, Missions.paid( i ) ? "FULL D-ZONE" : ( Missions.open( i ) ? "AWAITS YOU" : "SEALED" ), (int) cx, line2, "Michroma-Regular", py( 8 ), slot * 0.8f, 0xa4b0ba, alpha, 0.3f, 0.1f );
            }

            // In the free edition with at least three medals, a note about missions 4 to 6 is
            // shown. Its ending depends on whether the host sells in place.
            if ( Edition.isFree( ) && won >= 3 )
                ZoneUI.textCentered( d, "Missions 4 to 6 - and their medals - come with the full D-Zone" + ( Wasl.host.sellsInPlace( ) ? "." : " at zonegame.example/dzone." ), w / 2, h - py( 110 ), ZoneUI.font( "Rajdhani-SemiBold", py( 13 ) ), 0xffe08a, alpha, 0.01f, 0.2f );
        }
    }

    //fit text into a width by shrinking the size where the font is carrying a longer
    //string than there was room for
    static void fit( ScreenData d, String text, int cx, int cy, String face, float size, float width, int color, float alpha, float weight, float intensity )
    {
        // The size shrinks by 8% a step while the text is too wide, e.g. 14, 12.88, 11.85. The
        // loop stops once the size is 5 or less, even if the text still does not fit.
        Font f = ZoneUI.font( face, size );
        while ( size > 5f && ZoneUI.width( text, f, weight ) > width )
            { size *= 0.92f; f = ZoneUI.font( face, size ); }
        ZoneUI.textCentered( d, text, cx, cy, f, color, alpha, weight, intensity );
    }

    /**
     * Delegates the colour blend to MedalArt.
     */
    static int mix( int a, int b, float t )
    { return MedalArt.mix( a, b, t ); }

    //UI is authored in points; u() scales that to the real size
    private static int u( float v )
    { return Math.round( v * Global.pt( ) ); }

    //the whole panel, full screen, with two buttons: side by side when the screen is
    //wide, stacked otherwise
    private static void buildPhone( MedalScreen target )
    {
        //hide the missions menu while this is up
        MissionScreen.hideMenu( true );

        // placingFull is true only around the addWindow call that makes the full-screen window.
        Global.placingFull = true;
        window = Reference.gui.addWindow( "MEDALSCREEN", 9, "", 0, 0, Global.fullX, Global.fullY, true );
        Global.placingFull = false;

        // The panel is left out of environment save and restore, drawn frameless and animated, and
        // floats.
        window.ignoreWhenSavingAndRestoringEnvironment = true;
        window.zoneFrameless = true;
        window.zoneAnimate = true;
        window.floating = true;
        window.zonePainter = new ZonePainter( ) { public void paintZone( JCWindow w ) { paintPhone( w ); } };

        // Layout works in points. For example, fullX 1080 with pt 3 gives scrW 360.
        float scrW = Global.fullX / Global.pt( ), scrH = Global.fullY / Global.pt( );
        boolean wide = scrW > scrH;
        // Buttons are shorter on a wide screen. Portrait example: scrW 360 and scrH 780 give bh
        // 54, by 780 - 54 - 34 = 692, and bw 320.
        float bh = wide ? 46f : 54f, bgap = 12f, by = scrH - bh - ( wide ? 16 : 34 );
        // Wide buttons are each at most 300 points, and together with the 12 point gap they stay
        // inside 20 point side margins.
        float bw = wide ? Math.min( 300f, ( scrW - 40f - bgap ) / 2f ) : scrW - 40f;

        // Each row holds the button id, label and handler name, the same as on the desktop except
        // for the shorter hall site label.
        String[][] buttons = mode == WON ? new String[][]{ { "MEDAL_UPLOAD", "Upload medal", "uploadPressed" }, { "MEDAL_CONTINUE", "Continue", "continuePressed" } } : mode == LOST ? new String[][]{ { "MEDAL_RETRY", "Try again", "retryPressed" }, { "MEDAL_CONTINUE", "Continue", "continuePressed" } } : new String[][]{ { "MEDAL_SITE", "All medal holders", "sitePressed" }, { "MEDAL_CONTINUE", noneWon( ) ? "Missions" : "Back", noneWon( ) ? "missionsPressed" : "continuePressed" } };
        for ( int i = 0; i < 2; i++ )
        {
            // Wide screens centre the pair around scrW / 2. With scrW 780 and bw 300, the x values
            // are 84 and 396.
            float bx = wide ? scrW / 2f - bw - bgap / 2f + i * ( bw + bgap ) : 20f;
            // Stacked buttons put the first one bh + 10 above the second; in the portrait example
            // above that is 628 and 692.
            float byi = wide ? by : by - ( 1 - i ) * ( bh + 10f );
            JCButton b = window.addButton( buttons[ i ][ 0 ], u( bx ), u( byi ), u( bw ), u( bh ), buttons[ i ][ 1 ], 9, 0 );
            b.zonePrimary = i == 0; b.zoneSize = u( 14f );
            b.objectContainingButtonPressedMethod = target;
            b.buttonPressedMethodName = buttons[ i ][ 2 ];
        }
    }

    /**
     * Wraps the text to a width in points and draws each line centred. It returns the y under the
     * last line so callers can chain blocks; all inputs are in points and u converts them.
     */
    private static float lines( ScreenData d, String text, float cx, float y, Font f, float width, float step, int color, float alpha, float weight, float intensity )
    {
        String[] l = MissionScreen.wrap( text, f, weight, u( width ) );
        for ( String s : l )
        {
            ZoneUI.textCentered( d, s, u( cx ), u( y ), f, color, alpha, weight, intensity );
            y += step;
        }
        return y;
    }

    private static void paintPhone( JCWindow zone )
    {
        ScreenData d = zone.window;
        long now = Environment.realTime( );
        if ( now < appearAt )
            { for ( int y = 0; y < zone.h; y++ ) java.util.Arrays.fill( d.point[ y ], 0, zone.w, 0x000000 ); Environment.screenHasChanged = true; return; }

        float alpha = ZoneBand.paint( zone, openedAt );
        if ( alpha <= 0f ) return;

        // This works in points, like buildPhone, so the text layout matches the button layout.
        float scrW = zone.w / Global.pt( ), scrH = zone.h / Global.pt( );
        boolean wide = scrW > scrH;
        float time = ZoneUI.time( ), since = ( now - appearAt ) / 1000f;
        float cx = scrW / 2f;
        Font small = ZoneUI.font( "Michroma-Regular", u( 10.5f ) );

        if ( mode == WON )
        {
            int color = Missions.COLOR[ mission ];
            // The title may wrap; y is where the label under it goes.
            float y = lines( d, "MISSION ACCOMPLISHED", cx, wide ? 36 : 56, ZoneUI.font( "Michroma-Regular", u( 16 ) ), scrW - 40f, 22f, 0xffffff, alpha, 0.25f, 0.7f );
            ZoneUI.textCentered( d, "DIRECTIVE 0" + ( mission + 1 ), u( cx ), u( y ), small, color, 0.9f * alpha, 0.5f, 0.3f );

            float badge = wide ? 60f : 78f;
            float bx, by;
            // On a wide screen the badge sits on the left at 27% of the width, and the text column
            // is centred at 68%. In portrait, everything stacks below the title.
            if ( wide ) { bx = scrW * 0.27f; by = 100f + badge * 0.3f; }
            else { bx = cx; by = y + 30f + badge * 1.2f; }
            MedalArt.drawAwarded( d, u( bx ), u( by ), u( badge ), mission, time, since );

            float reveal = Math.max( 0f, Math.min( 1f, ( since - 1.2f ) / 0.8f ) ) * alpha;
            float tx = wide ? scrW * 0.68f : cx, tw = wide ? scrW * 0.56f : scrW - 40f;
            // In portrait, the text starts below the badge.
            float ty = wide ? 104f : by + badge * 1.9f + 26f;
            ty = lines( d, Missions.pilot( mission ).toUpperCase( ), tx, ty, ZoneUI.font( "Michroma-Regular", u( 22 ) ), tw, 28f, 0xffffff, reveal, 0.25f, 0.8f ) + 4f;
            ty = lines( d, Missions.NAME[ mission ].toUpperCase( ), tx, ty, ZoneUI.font( "Michroma-Regular", u( 12 ) ), tw, 18f, color, reveal, 0.3f, 0.5f ) + 4f;

            String weapon = Missions.weapon( mission );
            ty = lines( d, Missions.date( mission ).toUpperCase( ) + ( weapon.length( ) > 0 ? "  -  WITH THE " + weapon.toUpperCase( ) : "" ), tx, ty, small, tw, 16f, 0xc4d2dc, 0.95f * reveal, 0.3f, 0.1f ) + 14f;

            int line = 0xdde9f0;
            String offer;
            if ( asked )
            {
                String state = Missions.upload( mission );
                if ( !"sent".equals( state ) ) Medals.keepTrying( true );   //keep retrying until it is sent
                offer = "sent".equals( state ) ? "Your medal now stands in the D-Zone Medal Hall at zonegame.example/dzone. Congratulations, pilot." : "sending".equals( Medals.lastResult ) ? "Sending your medal to zonegame.example/dzone..." : "No connection just now. Your medal is safe - it will reach the Medal Hall by itself when you next connect.";
                line = "sent".equals( state ) ? color : 0xdde9f0;
            }
            else if ( "sent".equals( Missions.upload( mission ) ) )
                offer = "This medal already stands in the D-Zone Medal Hall at zonegame.example/dzone.";
            else
                offer = "Upload it, and your pilot name and this medal will appear in the D-Zone Medal Hall at zonegame.example/dzone.";
            // The offer block is the last in the chain, so its returned y is not used.
            lines( d, offer, tx, ty, ZoneUI.font( "Rajdhani-SemiBold", u( 14 ) ), tw, 19f, line, reveal, 0.01f, 0.2f );
            Environment.screenHasChanged = true;
        }
        else if ( mode == LOST )
        {
            int color = Missions.COLOR[ Math.max( 0, mission ) ];
            // Each verdict block starts under the previous one, using the y that lines returns.
            float y = lines( d, verdict[ 0 ], cx, wide ? 50 : 90, ZoneUI.font( "Michroma-Regular", u( 20 ) ), scrW - 40f, 26f, 0xffffff, alpha, 0.3f, 0.6f );
            y = lines( d, "MISSION  -  " + Missions.NAME[ mission ].toUpperCase( ), cx, y + 4f, small, scrW - 40f, 16f, color, 0.9f * alpha, 0.4f, 0.3f );
            y = lines( d, verdict[ 1 ], cx, y + 18f, ZoneUI.font( "Rajdhani-SemiBold", u( 16 ) ), scrW - 40f, 22f, 0xffffff, alpha, 0.01f, 0.25f );
            y = lines( d, verdict[ 2 ], cx, y + 6f, ZoneUI.font( "Rajdhani-Medium", u( 15 ) ), scrW - 40f, 20f, mix( color, 0xffffff, 0.45f ), alpha, 0.01f, 0.2f );
            float badge = wide ? 26f : 40f;
            // The faint badge sits below the last text block, its top 14 points under it.
            MedalArt.draw( d, u( cx ), u( y + badge + 14f ), u( badge ), mission, time, 0.35f * alpha );
            MedalArt.arcs( d, u( cx ), u( y + badge + 14f ), u( badge ), mission, time, 2, 0.4f * alpha, false );
        }
        else
        {
            ZoneUI.textCentered( d, "MEDAL HALL", u( cx ), u( wide ? 36 : 60 ), ZoneUI.font( "Michroma-Regular", u( 18 ) ), 0xffffff, alpha, 0.4f, 0.7f );
            int won = Missions.medalsWon( );
            float y = lines( d, won == 0 ? "No medals yet. The first one is waiting for you in Missions." : ( won == 6 ? "Every medal in the Zone. You are a Legend among legends." : "Every medal here was earned the hard way. The Zone remembers - and so will everyone else." ), cx, wide ? 60 : 88, ZoneUI.font( "Rajdhani-Medium", u( 14 ) ), scrW - 40f, 19f, 0xdde9f0, alpha, 0.01f, 0.2f ) + 8f;

            // rows is a ceiling division: 6 over 3 columns gives 2 rows, and 6 over 2 columns
            // gives 3.
            int cols = wide ? 3 : 2, rows = ( 6 + cols - 1 ) / cols;
            // The grid fills the space from under the message down to above the buttons, which
            // keep 76 points on wide screens and 152 in portrait.
            float top = y, bottom = scrH - ( wide ? 76 : 152 ), colW = ( scrW - 40f ) / cols, rowH = ( bottom - top ) / rows;
            for ( int i = 0; i < 6; i++ )
            {
                int col = i % cols, row = i / cols;
                float bx = 20f + colW * col + colW / 2f, rowY = top + rowH * row;
                // The badge is limited by both row height and column width, so it fits in either
                // layout.
                float badge = Math.min( rowH * 0.26f, colW * 0.22f );
                boolean earned = Missions.won( i );

                MedalArt.draw( d, u( bx ), u( rowY + badge + 6f ), u( badge ), i, time + i, earned ? alpha : 0.12f * alpha );
                if ( earned )
                    MedalArt.arcs( d, u( bx ), u( rowY + badge + 6f ), u( badge ), i, time + i * 0.7f, 3, 0.6f * alpha, false );

                float nameY = rowY + badge * 2f + 30f;
                Font nameFont = ZoneUI.font( "Michroma-Regular", u( 10.5f ) );
                String drawn = Missions.NAME[ i ].toUpperCase( );
                String[] nameLines = MissionScreen.wrap( drawn, nameFont, 0.15f, u( colW - 10 ) );
                for ( int ln = 0; ln < nameLines.length; ln++ )
                    ZoneUI.textCentered( d, nameLines[ ln ], u( bx ), u( nameY + ln * 14 ), nameFont, earned ? Missions.COLOR[ i ] : 0xa4b0ba, alpha, 0.15f, earned ? 0.4f : 0.1f );
                // The info line starts 4 points under the last wrapped name line, at 14 points per
                // line.
                float infoY = nameY + ( nameLines.length * 14 + 4 );

                if ( earned )
                {
                    ZoneUI.textCentered( d, Missions.pilot( i ).toUpperCase( ), u( bx ), u( infoY ), small, 0xffffff, alpha, 0.2f, 0.1f );
                }
                else
                {
                    ZoneUI.textCentered( d, Missions.paid( i ) ? "FULL D-ZONE" : ( Missions.open( i ) ? "AWAITS YOU" : "SEALED" ), u( bx ), u( infoY ), small, 0xa4b0ba, alpha, 0.2f, 0.1f );
                }
            }
        }
    }

    /**
     * A date of exactly three space-separated words keeps the first and last words and cuts the
     * middle to three letters; a middle word "September" becomes "SEP". Any other shape is only
     * uppercased.
     */
    static String shortDate( String date )
    {
        String[] p = date.split( " " );
        return p.length == 3 ? ( p[ 0 ] + " " + p[ 1 ].substring( 0, Math.min( 3, p[ 1 ].length( ) ) ) + " " + p[ 2 ] ).toUpperCase( ) : date.toUpperCase( );
    }
}
