/*
 * Shows one alert message in a floating, untitled window named "ALE", centered on the screen, with
 * a Continue button. The constructor takes the zone style when DZoneSetupWindow.renderStyle is 1;
 * otherwise it measures the text with JCFontTools to size the window. Either path registers the
 * instance in AlertManager.alertWindow and keeps the window out of environment save and restore.
 */
import java.awt.Font;
import java.util.Vector;

class AlertWindow {

JCWindow window;
static final int margin=30, maximumTextWidth=300;
static final int maximumHeight=600;

public AlertWindow(String message)
	{
	// Just in case an ALE window is already open somehow..
	if(AlertManager.alertWindow != null)
	    Reference.gui.destroyWindow("ALE");

	// Zone style returns early, so none of the classic sizing or colors below apply to it.
	if(DZoneSetupWindow.renderStyle == 1)
	    {
	    createZone(message);
	    return;
	    }
	
	JCFontTools.renderText(null, message, 0, 0, Reference.virtualScreen.serif8_font, new JCColor(0,0,0,255), maximumTextWidth);
	// Size is the rendered text plus a margin on each side, with 5 extra pixels of height; text
	// 300 by 100 gives a window 360 by 165.
	int windowWidth  = JCFontTools.RENDERED_WIDTH + 2*margin;
	int windowHeight = JCFontTools.RENDERED_HEIGHT + 2*margin + 5;

	System.err.println("windowWidth=" + windowWidth + ", windowHeight = " + windowHeight);

	// Text taller than 535 pixels would break the cap, so a fixed notice replaces the message and
	// is measured again.
	if(windowHeight > maximumHeight) {
		message = "The alert message that you are trying to display was too long.";
		JCFontTools.renderText(null, message, 0, 0, Reference.virtualScreen.serif8_font, new JCColor(0,0,0,255), maximumTextWidth);
		windowWidth  = JCFontTools.RENDERED_WIDTH + 2*margin;
		windowHeight = JCFontTools.RENDERED_HEIGHT + 2*margin + 5;
	    }
	
	window = Reference.gui.addWindow("ALE",3,"",(Global.screenResolutionX-windowWidth)/2,(Global.screenResolutionY-windowHeight)/2,windowWidth,windowHeight,true);
	window.ignoreWhenSavingAndRestoringEnvironment = true;

	if(AlertManager.backgroundColor !=null)
		window.changeBackgroundColor(AlertManager.backgroundColor);
	else
		window.changeBackgroundColor(new JCColor(255,255,255,220));

	window.titleVisible = false;
	window.floating = true;
	
	AlertManager.alertWindow = this;

	window.addButton("DESTROY_WINDOW",windowWidth/2-35,windowHeight-margin-3,70,17,"Continue",9,1);
	window.getButton("DESTROY_WINDOW").bgColor = new JCColor(255,255,255,255);
	window.drawWindow();

	JCColor colorToUse = AlertManager.textColor!=null?AlertManager.textColor:new JCColor(0,0,0,255);
	window.addTextBlock("",message,margin,45,Reference.virtualScreen.serif8_font,colorToUse,maximumTextWidth);
	}

private void createZone(String message) {
    /* Zone-style alert: the message is wrapped into lines that fit the
       text width, with sizes scaled for phones. */
    boolean phone = Global.phone();
    // Scale factor: phones use Global.pt() times 0.85, other screens their height relative to 768,
    // so a 768-high screen gives 1.
    float u = phone ? Global.pt() * 0.85f : (Global.screenResolutionY / 768f);
    java.awt.Font f = ZoneUI.font("Rajdhani-Medium", 19f * u);
    int textW = phone
            ? (int) Math.min(Global.fullX - 72f * Global.pt(), 420f * Global.pt())
            : Global.screenResolutionX * 500 / 1024;
    Vector lines = new Vector();
    String[] words = message.split("\\s+");
    String cur = "";
    // Greedy wrap: a word joins the current line unless that makes the line wider than textW; a
    // line never starts empty, so a single over-wide word still gets its own line.
    for (int i = 0; i < words.length; i++) {
        String trial = cur.length() == 0 ? words[i] : cur + " " + words[i];
        if (ZoneUI.width(trial, f, 0.01f) > textW && cur.length() > 0) {
            lines.add(cur);
            cur = words[i];
        } else {
            cur = trial;
        }
    }
    if (cur.length() > 0) lines.add(cur);
    final int lineH = (int) (f.getSize2D() * 1.45f);
    final int padF = (int) (34f * (phone ? Global.pt() * 0.6f : u));
    int btnH = (int) ((phone ? 52 : 40) * u);
    int screenW = phone ? Global.fullX : Global.screenResolutionX;
    int screenH = phone ? Global.fullY : Global.screenResolutionY;
    // Lines that would push the window past the screen height are dropped.
    int maxLines = Math.max(1, (screenH - 2 * padF - btnH) / lineH);
    if (lines.size() > maxLines) lines.setSize(maxLines);
    int windowWidth = textW + 2 * padF;
    // Height stacks the top padding, the lines, a half padding on each side of the button, and the
    // button; three lines on that desktop give 189.
    int windowHeight = padF + lines.size() * lineH + padF / 2 + btnH + padF / 2;

    // The flag is raised only for phones around addWindow and cleared right after, so later code
    // sees it false.
    Global.placingFull = phone;
    window = Reference.gui.addWindow("ALE", 9, "",
            (screenW - windowWidth) / 2, (screenH - windowHeight) / 2,
            windowWidth, windowHeight, true);
    Global.placingFull = false;
    window.ignoreWhenSavingAndRestoringEnvironment = true;
    window.floating = true;
    window.zoneGlassAlpha = 215;
    window.zoneEnergy = 0.9f;
    window.zonePainter = new ZonePainter() {
        public void paintZone(JCWindow w) {
            for (int i = 0; i < lines.size(); i++) {
                ZoneUI.textCentered(w.window, (String) lines.get(i), w.w / 2,
                        padF + (int) f.getSize2D() + i * lineH, f, 0xF4F5FB,
                        0.95f, 0.01f, 0.05f);
            }
        }
    };
    AlertManager.alertWindow = this;

    int btnW = phone ? (int) (180f * u) : Global.screenResolutionX * 180 / 1024;
    JCButton continueButton = window.addButton("DESTROY_WINDOW",
            windowWidth / 2 - btnW / 2, windowHeight - padF / 2 - btnH,
            btnW, btnH, "Continue", 9, 1);
    continueButton.zonePrimary = true;
    continueButton.zoneSize = (phone ? 13 : 11) * u;
    window.drawWindow();
}

}
