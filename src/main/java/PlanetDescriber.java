/**
 * Builds a randomized English paragraph describing a planet or star, and the finished paragraph is
 * in the text field once the constructor returns. The constructor first fixes the world's traits:
 * temperature grade, gas or rocky composition, whether life survives, carbon or silicon structure,
 * and intelligence. It then calls describeSurface and, when life exists, a randomly chosen mix of
 * the environment, appearance, reproduction, communication and remarks writers, each appending
 * phrases in a fixed order. Every phrase is expanded from a template by randomSentence. New
 * sentences are preceded by an '&' marker, and resolveEndSentenceCharacters finally turns '&' into
 * joins or sentence breaks, '#' into the object name and '_' into hyphens, then capitalizes and
 * closes the text.
 */
class PlanetDescriber {


    /**
     * Read by the describe and calculate methods to report each step through Debug; those run
     * inside the constructor, after field initializers, so the initializer value is the one in
     * effect for them.
     */
    boolean debug = false;

    private final boolean print = false;

    /**
     * Accumulates raw template output through addText, still holding '&', '#' and '_' markers,
     * until resolveEndSentenceCharacters replaces it with the finished paragraph at the end of the
     * constructor.
     */
    String text;

    /**
     * Only consulted by describeEnvironment, where a star overrides structure and composition and
     * gets one of the two in-the-star habitats.
     */
    boolean isStar;
    /**
     * Substituted for each '#' marker by resolveEndSentenceCharacters; templates use the marker
     * both as a noun ("the #") and as a possessive ("#'s").
     */
    String objectName;
    /**
     * Starts as the constructor argument, but determineComposition may clear it for gas planets,
     * and the constructor reads it only after that call.
     */
    boolean lifeExists;
    /**
     * Set only by describeEnvironment, for carbon life on rocky worlds; describeAppearance reads
     * it, so in paragraph style 0, which skips describeEnvironment, it keeps its default false.
     */
    boolean carbonLifeLivesBelowEarth;

    /**
     * Random 0 to 8, set before calculateStructureAndIntelligence, where a higher value raises the
     * roll needed for highly intelligent carbon life.
     */
    int technologyLevel;
    int structure;  // 0 carbon based  1 silicon-based / inorganic
    int intelligence;  // 0 no intelligence  1 intelligent  2 highly intelligent

    /**
     * Compared against 400 in describeSurface and against a random gas threshold in
     * determineComposition.
     */
    double radius;  // radius of planet
    /**
     * Mapped to temperatureGrade by determineTemperatureGrade; no other method here reads the raw
     * value.
     */
    double temperature;

    int temperatureGrade;  // 0 low temperature  1 intermediate temperature 2 high temperature  3 super high temperature

    int planetComposition;  // 0 super gaseous 1 rocky

    /**
     * Reset and possibly set by describeSurface; environment, appearance and communication read
     * it, so describeSurface has to run before them.
     */
    boolean lifeUnderWater;

    /**
     * Ordinal labels for 1 to 36; index n holds the label for n + 1, so order[0] is "1st" and
     * order[21] is "22nd".
     */
    public static String[] order = {"1st", "2nd", "3rd", "4th", "5th", "6th", "7th", "8th", "9th", "10th", "11th",
            "12th", "13th", "14th", "15th", "16th", "17th", "18th", "19th", "20th", "21st", "22nd", "23rd", "24th",
            "25th", "26th", "27th", "28th", "29th", "30th", "31st", "32nd", "33rd", "34th", "35th", "36th"};

    /**
     * All work happens in the constructor, so a new instance already holds its complete paragraph.
     * The order of calls matters: determineComposition must precede
     * calculateStructureAndIntelligence, which switches on planetComposition, and describeSurface
     * must precede the life descriptions because it decides lifeUnderWater.
     */
    public PlanetDescriber(double temperature, double radius, boolean isStar, boolean lifeExists, String objectName) {
        this.temperature = temperature;
        this.radius = radius;
        this.isStar = isStar;
        this.lifeExists = lifeExists;
        this.objectName = objectName;

        // Starting from an empty string lets addText append with +=; a null field would put the
        // word "null" in front of the first phrase.
        text = "";

        // Casting a value in [0, 9) to int gives 0 to 8.
        technologyLevel = (int) (Math.random() * 9);

        // Both run before calculateStructureAndIntelligence and describeSurface, which switch on
        // temperatureGrade and planetComposition; determineComposition can also clear lifeExists,
        // which the branch below reads.
        determineTemperatureGrade();
        determineComposition();

        WordMaker wordMaker = new WordMaker();
        WordMaker.capitalized(wordMaker.randomPlaceName());

        int maxShortDescriptions = (int) (Math.random() * 9);
        int minShortDescriptions = (int) (Math.random() * maxShortDescriptions);

        // Opening subject shared by all three paragraph styles: two alternatives at 50% each, the
        // second naming the world through the '#' marker that later becomes objectName.
        String multiPurposeSentence0 = "50%the dominant/most-interesting/most-sophisticated/most-advanced species/life-form/form-of-life|50%the #'s dominant/most-interesting/most-sophisticated/most-advanced life-form/species";
        // 0 to 2, selecting one of the three paragraph layouts in the switch below.
        int paragraphStyle = (int) (Math.random() * 3);

        // Must come before the describe calls: structure and intelligence choose their templates,
        // and intelligence also decides whether communication is written.
        calculateStructureAndIntelligence();

        // The surface sentence is written first and without a leading '&', so it becomes the start
        // of the paragraph and every later sentence is joined onto it.
        describeSurface();

        if (this.lifeExists) {

            // Style 0 has no habitat phrase, adds reproduction 30% of the time and communication
            // 60% of the time for intelligent life; style 1 adds the habitat and always adds
            // communication for intelligent life; style 2 adds the habitat and always adds
            // reproduction. Styles 1 and 2 add remarks half the time.
            switch (paragraphStyle) {
                case 0: {

                    String appearanceSentence = randomSentence(multiPurposeSentence0);
                    // Each '&' becomes " and " or a sentence break in
                    // resolveEndSentenceCharacters; the trailing space separates the subject from
                    // the verb phrase that describeAppearance appends next.
                    addText("&");
                    addText(appearanceSentence + " ");

                    describeAppearance();

                    if (Math.random() < 0.3) {
                        addText("&");
                        describeReproduction();
                    }

                    // Checking intelligence here as well keeps an '&' from being added when
                    // describeCommunication would write nothing.
                    if ((Math.random() < 0.6) && (intelligence != 0)) {
                        addText("&");
                        describeCommunication();
                    }

                    // Math.random() always returns less than 1, so style 0 always ends with
                    // remarks.
                    if (Math.random() < 1) {
                        addText("&");
                        describeRemarks();
                    }
                }
                break;

                case 1: {

                    String appearanceSentence = randomSentence(multiPurposeSentence0);

                    addText("&");
                    addText(appearanceSentence + " ");
                    // In styles 1 and 2 the opening subject takes the habitat phrase, and the
                    // appearance then gets a sentence of its own with a short subject.
                    describeEnvironment();

                    addText("&");
                    // A single alternative at 100%; its six '/' options are equally likely, so
                    // "it" and "this-species", each listed twice, come up 2 times in 6.
                    appearanceSentence = randomSentence("100%it/it/this-species/this-species/this-life-form/this-creature");
                    addText(appearanceSentence + " ");
                    describeAppearance();

                    if (intelligence != 0) {                // only has communication if intelligent
                        addText("&");
                        describeCommunication();
                    }

                    if (Math.random() < 0.5) {
                        addText("&");
                        describeRemarks();
                    }
                }
                break;

                case 2: {

                    String appearanceSentence = randomSentence(multiPurposeSentence0);

                    addText("&");
                    addText(appearanceSentence + " ");
                    describeEnvironment();

                    addText("&");
                    appearanceSentence = randomSentence("100%it/it/this-species/this-species/this-life-form/this-creature");
                    addText(appearanceSentence + " ");
                    describeAppearance();

                    addText("&");
                    describeReproduction();

                    if (Math.random() < 0.5) {
                        addText("&");
                        describeRemarks();
                    }
                }
                break;
            }

        } else {   // no life is on planet

            // Only 5% of lifeless worlds get an explicit no-life sentence; the rest keep just the
            // surface description.
            if (Math.random() < 0.05) {

                // The nine weights, 10+15+10+10+10+10+10+15+10, total 100, as
                // indexOfRandomSentence requires.
                String appearanceSentence = randomSentence("10%no life exists/can-be-found/has-been-found on the #|15%no life has been found/discovered/found|10%life does not appear to exist|10%life has yet to be found/discovered/found|10%life cannot be detected|10%it is doubtful/unlikely that any life exists|10%conditions are-unfavorable/are-not-favorable/appear-unsuitable for the-creation-of// life|15%the environment is-unsuitable-for/seems-to-be-unsuitable-for/appears-unfavorable-for any-form-of// life to-exist//|10%the # is-without-life/is-lifeless/does-not-support-any-life");
                addText("&");
                addText(appearanceSentence);
            }
        }

        // Runs last because it rewrites the whole accumulated text; markers appended afterwards
        // would stay raw.
        resolveEndSentenceCharacters();
    }


    /**
     * The bands are half-open: below 100 is 0, from 100 up to 400 is 1, from 400 up to 1500 is 2,
     * and 1500 or more is 3. For example 250 gives grade 1 and exactly 400 gives grade 2. The
     * temperatures main generates, from 1 to about 801, never reach grade 3.
     */
    public void determineTemperatureGrade() {

        if (temperature < 100) {
            temperatureGrade = 0;
        } else if (temperature < 400) {
            temperatureGrade = 1;
        } else if (temperature < 1500) {
            temperatureGrade = 2;
        } else {
            temperatureGrade = 3;
        }
    }


    /**
     * A world is gaseous when its radius exceeds 10000 plus a random margin below 70000, so the
     * chance grows with size. A radius of 10000 or less is always rocky. A radius of 30000 is
     * gaseous only when the margin falls under 20000, about 29% of the time. A radius of 80000 or
     * more is always gaseous.
     */
    public void determineComposition() {

        double percentage = Math.random() * 70000;

        if (radius > (10000 + percentage)) {
            planetComposition = 0;

            if (Math.random() < 0.8) // life is rare on gas planets
            {
                // The constructor's life branch sees this cleared value, so about 80% of gas
                // worlds get no life paragraph even when life was requested.
                lifeExists = false;
            }
        } else {
            planetComposition = 1;
        }
    }


    /**
     * Picks one template by size, composition and temperature grade, expands it and appends it as
     * the opening sentence. Any radius under 400 uses the asteroid-like template whatever the
     * other traits; such a world is always rocky, since a gas world needs a radius above 10000.
     */
    public void describeSurface() {
        // planetComposition : 0 gas planet     1 non-gas planet
        // temperatureGrade: 0 cold temp   1 slightly cold/good temp  2 hot temp  3 super hot temp
        if (debug) {
            Debug.error("Describing surface. ");
        }

        String appearanceSentence = "";

        // Reset before the switch so only the temperate rocky branch can turn it on; later
        // describe methods depend on the value left here.
        lifeUnderWater = false;
        if (radius < 400) {
            // Weights 40+30+30 total 100; the '#' markers here and in every template below are
            // expanded only at the end of the constructor.
            appearanceSentence = "40%the #'s surface-can-be-seen-as/surface-can-be-seen-to-be/surface-is/surface-is/surface-is rocky/smooth-and-hard/coarse/hard-and-sandy/rocky/stony-and-coarse/very-rocky/dusty-and-rocky|30%the # has a-featureless/an-unremarkable/a/a solid-and-metalic/rocky/sandstone/granite/shiny-metalic/smooth surface|30%the # has-an-apperance-of/has-the-appearance/resembles/appears-as a-large asteroid";
        }
        
		else {   // a planet of good size

            // Both compositions switch on all four temperature grades, and planetComposition is
            // only ever 0 or 1, so every path assigns a template before the expansion below.
            switch (planetComposition) {
                case 0: {  // gas planets now

                    switch (temperatureGrade) {

                        case 0: {  // cold temp
                            appearanceSentence = "100%the-surface-of-the-#-is-cool-and-gaseous/the-#-has-a-cool-gaseous-surface/the-#-is-very-cold and-contains-much-amonia_ice/and-contains-much-water_ice////";
                        }
                        break;

                        case 1: {  // good temp
                            appearanceSentence = "50%the surface of the # is warm and gaseous|50%the # has a warm gaseous surface";
                        }
                        break;

                        case 2: {  // hot temp
                            appearanceSentence = "50%the surface-of-the-#/#'s-surface/# is very-hot-and/hot-and gaseous|50%the #'s-surface/surface-environment-of-the-# is gaseous/gaseous-and-highly-turbulent/volatile-and-gaseous";
                        }
                        break;

                        case 3: {  // super hot temp
                            appearanceSentence = "40%the surface-of-the-#/#'s-surface/# is super_hot and gaseous|30%the # radiates great/tremendous/enormous heat|30%the # is gaseous with a highly turbulent surface";
                        }
                        break;
                    }

                }
                break; // planetComposition = 0

                case 1: {   // rocky planets now

                    switch (temperatureGrade) {

                        case 0: {  // cold temp
                            appearanceSentence = "60%the #'s surface-can-be-seen-as/surface-can-be-seen-to-be/surface-is/surface-is/surface-is rocky/smooth-and-hard/coarse/mostly-sandy/rocky/stony-and-coarse/very-rocky/rocky-and-dusty with-large-crator-impacts/with-small-crator-impacts/with-vast-icy-regions/with-many-impacts-from-crators/// |30%the-#'s-environment/the-environment-of-the-# is solid/hard/mostly-stony and-coarse/and-sandy/and-rocky// with magnificent/large/gaping/deep canyons-of-ice/ravines/ice_crevices/splits-within-the-surface/cracks-on-the-surface|10%the # is made-up-of/composed-of/largely-a-great-mass-of ice and rock";
                        }
                        break;

                        case 1: {  // good temp

                            // Weights 25+30+30+15 total 100; the ocean template below can still
                            // replace it.
                            appearanceSentence = "25%the #'s surface-can-be-seen-as/surface-can-be-seen-to-be/surface-is/surface-is/surface-is rocky/smooth-and-hard/coarse/mostly-sandy/rocky/stony-and-coarse/very-rocky/dusty-and-rocky|30%the # has a-rather-featureless/an-unremarkable/a/a solid-and-sandy/rocky/sandstone/granite/smooth surface with virtually-no-atmosphere/a-thin-atmosphere/a-thick-gaseous-atmosphere/violently-windy-conditions|30%the-#'s-environment/the-environment-of-the-# is solid/hard/mostly-stony and-coarse/and-sandy/and-rocky// with magnificent/large/gaping/deep canyons/ravines/crevices/splits-within-the-surface/cracks-on-the-surface|15%the surface of the # consists-of/is-made-of silicate-rocks/iron-and-rocks";

                            // When underwater life is chosen, the surface template is swapped for
                            // an ocean one, so the opening sentence matches the lifeUnderWater
                            // value the later methods read.
                            if (Math.random() < 0.3)  // 30% probability that ocean inhabitant life exists
                            {
                                lifeUnderWater = true;
                                appearanceSentence = "50%the # has great/large ocean/watery regions beneath-the-thick-atmosphere/beneath-the-thin-atmosphere/between-high-mountains/and-diverse-minerals-below-the-surface//|50%the-surface-of-the-#-is-solid-and/while-the-surface-of-the-#-is-solid vast/great regions-of-water/water-worlds exist below the surface";
                            }
                        }
                        break;

                        case 2: {  // hot temp

                            appearanceSentence = "100%the #'s surface-can-be-seen-as/surface-can-be-seen-to-be/surface-is/surface-is/surface-is rocky/smooth-and-hard/coarse/mostly-sandy/rocky/stony-and-coarse/very-rocky with-mild-volcanic-activity/with-heavy-volcanic-activity/with-violent-volcanic-activity/with-violent-emissions/and-has-frequent-tremors/with-frequent-volcanic-erruptions/with-a-thick-gaseous-atmosphere/with-an-arid-appearance/with-a-barren-appearance/and-is-covered-by-many-small-crator-impacts/and-is-covered-by-large-crator-impacts/////";
                        }
                        break;

                        case 3: {  // super hot temp

                            appearanceSentence = "50%the #'s-surface/surface-of-the-# is-made-of-a-silicate-rock/has-a-reflective-apperance/is-rocky/is-metalic and-heavily-cratered/with-molten-metalic-regions/with-violent-volcanic-activity/and-is-covered-by-deep-impacts-from-crators////|50%the # has a smooth-and/// molten/largely-molten surface that-is-regularly-bombarded-with-huge-meteorites-releasing-torrents-of-lava/with-lava-flowing-from-crator-impacts/////";

                        }
                        break;

                    }

                }
                break; // planetComposition = 1
            }
        }

        appearanceSentence = randomSentence(appearanceSentence);
        addText(appearanceSentence);

    }


    /**
     * Structure is decided first and intelligence from it: gas worlds always get silicon life, and
     * silicon life always gets the highest intelligence.
     */
    public void calculateStructureAndIntelligence() {
        if (debug) {
            Debug.error("Calculating structure and intelligence. ");
        }

        // silicon-based structure 1  carbon-based = 0

        structure = -1;
        int det = (int) (Math.random() * 100);

        switch (planetComposition) // for different types of planet description
        {

            case 0: // gas planet
                structure = 1;    // ==> silicon life-forms (very intelligent)
                break;

            case 1: // non-gas planet


                // det runs from 0 to 99, so det < 10 gives rocky worlds silicon life 10% of the
                // time.
                if (det < 10) {
                    structure = 1;
                } else {
                    structure = 0;
                }
                break;

        }

        intelligence = 0;
        det = (int) (Math.random() * 100);
        // For carbon life with technologyLevel 3 the roll splits into 0 to 69 for none, 70 to 83
        // for intelligent and 84 to 99 for highly intelligent. At technologyLevel 8 only 89 to 99
        // reach level 2, so a higher technologyLevel makes top intelligence rarer.
        switch (structure) {

            case 0: {   // life-form of type carbon-based
                if (det < 70) {    // 70% chance of non-intelligent life-forms
                    intelligence = 0;
                } else if (det > 80 + technologyLevel) {   // whether or not to create the most intelligent species on the planet
                    intelligence = 2;
                } else {
                    intelligence = 1;
                }
            }
            break;

            case 1: {   // silicon-based  always have a very intelligent and complex species of life
                intelligence = 2;
            }
            break;
        }

    }


    /**
     * Writes the habitat phrase that follows the opening subject. A star takes one of the last two
     * entries at even odds; otherwise structure and composition choose the entries, and underwater
     * life replaces any rocky choice with the two water entries.
     */
    public void describeEnvironment() {    // life-form's habitat

        if (debug) {
            Debug.println("Describing environment. ");
        }

        // Entries are used by index below: 0 and 1 for gas worlds, 2 and 3 below ground, 4 to 6 on
        // the surface, 7 and 8 in water, and 9 and 10 for stars. No entry holds a '|', so each one
        // concatenates into a single weighted alternative.
        String[] environments = new String[]{

                "lives/exists near-the-surface/in-the-space-surrounding-the-#'s-surface/well-above-the-surface/high-above-the-#'s-surface",
                "lives/exists deeply-within-the-#/in-hot-liquid-regions-deeply-within-the-#/below-the-#'s-surface/near-the-#'s-core/in-the-warmer-denser-regions-within-#",
                "lives deeply-within-the-#/deeply-below-the-#'s-crust/in-the-warmer-regions-far-beneath-the-#'s-surface",
                "mostly-lives slightly-below/beneath/below/under the surface-of-the-#/#'s-surface although-it-will-occasionally-rise-to-the-surface-to-receive-energy-from-the-star/where-it-is-away-from-the-star's-harmful-radiation/where-it-is-protected-from-the-star's-radiation////",
                "can-be-seen-on/is-found-on/lives-on/has-evolved-on/breeds-on/can-be-found-on the-#'s-surface/the-surface-of-the-#",
                "lives on the solid/firm/hard surface of the # where-it-can-absorb-the-star's-rays/exposed-to-the-star's-energy///",
                "lives/survives on/over the #'s-surface/surface-of-the-#/#'s-solid-surface ",
                "lives beneath-water/deep-beneath-water/in-water/within-the-watery-regions",
                "lives in the warmer/cooler regions of water",
                "exists/lives within the star",
                "exists/lives on the surface of the star"
        };


        String multiPurposeSentence = "100%***Error(environment)***";

        if (isStar) {
            if (Math.random() > .5) {
                multiPurposeSentence = environments[9];
            } else {
                multiPurposeSentence = environments[10];
            }
        } else {

            switch (structure) {

                case 0:  // life-form of type carbon-based

                    switch (planetComposition) {   // habitat
                        case 0: {  // gaseous planet
                            multiPurposeSentence = "100%***Exception***";   // carbon-based life is never assigned to gas planets
                        }
                        break;

                        case 1: {  // rocky planet

                            // Math.random() > .70 holds about 30% of the time. That case records
                            // carbonLifeLivesBelowEarth so describeAppearance can use its
                            // root-network variant for non-intelligent life.
                            if (Math.random() > .70) {
                                carbonLifeLivesBelowEarth = true;
                                multiPurposeSentence = "60%" + environments[2] + "|40%" + environments[3];

                            } else {
                                carbonLifeLivesBelowEarth = false;
                                multiPurposeSentence = "30%" + environments[4] + "|35%" + environments[5] + "|35%" + environments[6];
                            }

                            // Overrides both the surface and the below-ground choices for
                            // underwater life, but leaves carbonLifeLivesBelowEarth as it was set
                            // above.
                            if (lifeUnderWater) {
                                multiPurposeSentence = "50%" + environments[7] + "|50%" + environments[8];
                            }
                        }
                        break;
                    }

                    break;

                case 1:  // life-form of type silicon-based

                    switch (planetComposition) {   // habitat
                        case 0: {  // gaseous planet
                            multiPurposeSentence = "50%" + environments[0] + "|50%" + environments[1];
                        }
                        break;

                        case 1: {  // rocky planet

                            // Silicon life on a rocky world is placed below ground, using entries
                            // 2 and 3 at even odds, unless it lives in water.
                            multiPurposeSentence = "50%" + environments[2] + "|50%" + environments[3];

                            if (lifeUnderWater) {
                                multiPurposeSentence = "50%" + environments[7] + "|50%" + environments[8];
                            }
                        }
                        break;
                    }

                    break;
            }
        }


        multiPurposeSentence = randomSentence(multiPurposeSentence);
        addText(multiPurposeSentence);
    }


    /**
     * Appends the body description that follows the subject already written. Non-intelligent life
     * is always carbon-based, because silicon life always gets intelligence 2, so that branch only
     * needs the below-ground flag. Intelligent life is chosen by lifeUnderWater first and then by
     * structure. The '&' markers inside templates add follow-on clauses that are joined or split
     * like any other sentence.
     */
    public void describeAppearance() {

        if (debug) {
            Debug.print("Describing appearance. ");
        }

        String multiPurposeSentence = "100%***CASE NOT HANDLED***";

        if (intelligence == 0) {  // non-intelligent life

            if (carbonLifeLivesBelowEarth) {
                // Weights 50+50 total 100; the second alternative's '&' adds a follow-on clause.
                multiPurposeSentence = "50%is/has-the-appearance-of/has-the-structure-of/under-close-examination-can-be-seen-to-be/resembles/seems-to-be/appears-to-be/is-understood-to-be/is-akin-to a-simple-silicon-alga/plankton-variant/an-unusual-silicon_based-life-form/a-common-microorganism/a-fairly-well-known-microorganism/familiar-bacterium/a-common-slime-mold/a-simple-but-uncommon-silicon_based-life-form|50%appears-as/has-the-appearance-of/resembles a-complex-network-of-roots/a-root-system/a-system-of-roots/a-growth-of-roots red-in-colour/brown-in-colour/white-in-colour//// with spongy/bulb_like/hard_shelled/soft/moist/dry/ connecting-nodes/nodes/nodules/seeds &-the-network-thrives-in-the-warmer-depths-of-the-#//";

            } else {
                // Weights 20+40+20+20 total 100.
                multiPurposeSentence = "20%is/has-the-appearance-of/can-be-seen-to-be-related-to/resembles/is-akin-to a-carbon_based-multiplying-cell/a-common-primitive-silicon_based-life-form/a-common-microorganism/a-fairly-well-known-microorganism/familiar-bacterium/a-simple-but-uncommon-carbon_based-life-form|40%has the appearance of a primitive/simple/ red/green/brown// slime-mold/grass/shrub/weed/sludge-of-algae/fern/fungus/bacterial_sludge|20%appears-as/has-the-appearance-of/resembles a-large/a-tall/a-small/a-magnificent mushroom_like/leafy/tree_like/shrub_like/bushy plant/plant/plant/plant_creature mostly-red-in-colour/mostly-green-in-colour/grayish-in-colour/with-far_reaching-branches/with-far_reaching-tenticles/with-black-spots/with-grey-spots/with-white-spots/spread-around-vast-regions/overwhelming-the-#/occurring-densely-in-isolated-regions/spread-sparsely-throughout-the-#/well-distributed-throughout-the-#///|20%covers large-areas/the-bulk/most/isolated-areas of the # as-pools-of-organic-sludge/to-produce-great-meadows-of-algae/as-fungi/as-ferns/as-moss-meadows";

            }
        }

        // intelligent species
        else {

            if (lifeUnderWater) {   // oceanic species

                // Levels 1 and 2 get separate ocean templates, and only the level-2 one adds
                // technology and construction clauses.
                if (intelligence == 1) {
                    multiPurposeSentence = "100%has-a-basic-form-somewhat-like/has-an-appearance-somewhat-like/resembles/has-a-shape-somewhat-like/appears-as a shrimp/dolphin/whale/jellyfish/squid although much-smaller/somewhat-larger/beautifully-decorated/almost-entirely-transparant/moving-very-slowly/more-effective-in-its-movement and-having-evolved-highly-manipulative-organs/and-having-arm_like-organs-enabling-it-to-move-objects/// &the-creature-has-developed-farming-techniques-to-mass-produce-its-prey/&the-creature-has-developed-methods-of-farming-underwater/////";
                } else {
                    multiPurposeSentence = "100%has-a-basic-form-somewhat-like/has-an-appearance-somewhat-like/resembles/has-a-shape-reminiscent-of/appears-as a shrimp/dolphin/whale/jellyfish/squid although much-smaller/considerably-larger/beautifully-decorated/almost-entirely-transparant/larger-bodied and-heavily-plated/and-less-active-in-movement/and-more-effective-in-its-movement/and-more-energetic-in-its-movement/and-capable-of-engulfing-and-transporting-smaller-members-of-its-own-kind/and-having-rotor_like-organs-to-drive-its-movement/// and-also-having-evolved-highly-manipulative-organs/and-also-having-arm_like-organs-enabling-it-to-manipulate-objects/// &the-creature-has-isolated-itself-from-other-species-by-constructing-magnificent-underwater-structures/&the-creature-has-developed-advanced-technology-underwater/&the-spacefaring-race-has-evolved-and-developed-its-technology-entirely-underwater////";

                }
            }

            // non-oceanic
            else {
                // calculateStructureAndIntelligence always leaves structure at 0 or 1, so one of
                // these cases replaces the initial value.
                switch (structure) {

                    case 0: //  carbon based appearance described here
                        // Weights 10+20+15+40+15 total 100.
                        multiPurposeSentence = "10%has an-appearance-remarkably-like-a-human/a-basic-form-somewhat-like-a-human/an-almost-human_like-appearance apart-from-being/although-it-is/except-it-is/with-one-difference-being-that-it-is slightly/much/considerably/very-much// taller/shorter/larger/smaller/faster-when-walking/faster-in-thinking/clearer-in-the-way-it-thinks/more-alert-and-intelligent/more-intelligent &its-fast-manner-of-speaking-cannot-be-comprehended-by-a-human/&its-way-of-thinking-certainly-could-not-be-understood-by-a-human/&it-has-a-much-faster-metabolism/&it-has-a-slower-matabolism/&the-skin-is-quite-hard/&it-has-a-much-smaller-mouth/and-having-smaller-eyes/&the-nose-is-not-clearly-visible/&the-skin-is-more-like-that-of-a-snake/&the-skin-has-a-smooth-and-slightly-reflective-appearance/&it-sleeps-for-many-weeks-at-a-time-followed-by-intense-activity/and-it-sleeps-by-resting-alternate-halves-of-its-mass/&it-is-never-required-to-sleep////|20%exists-as/appears-as/has-the-form-of an-oily/a-slippery/a-giant/an-enormous/a-continuous/a-semi_transparant brain_like/worm_like/sponge_like structure/construction/lattice which-has-evolved-to-become-dependant-upon-technology-in-order-to-transport-itself-and-survive/which-moves-with-sudden-muscular-twitches/which-moves-remarkably-quickly/which-long-ago-settled-at-this-#-from-a-distant-galaxy|15%appears as a large/slippery/thickly-skinned// maroon/red/black/white/semi_transparent//// bubble_shaped/globular/sausage_shaped entity/structure generally-appearing-in-large-groups/normally-situating-in-large-groups/that-remains-with-others-in-vast-groups///|40%has an-interesting/a-large/a-small/a-remarkable/an-astonishing appearance/form/stature with two-wings-and/two-dominating-wings-and/two-large-wings-and/three-limbs-and/four-limbs-and/several-limbs-and//// various-valves-laid-within-its/a-crab_like-appearance&it-has-a/a-slightly-reptilian-appearance&it-has-a/its-size-comparable-to-a-dinosaur&it-has-a/a-bird_like-beak&it-has-a/a-slug_like-shape&it-has-a/an-insect_like-head-built-upon-its/an-appearance-resembling-a-large-insect&it-has-a/a-long-neck-protruding-from-the/an-array-of-rope_like-feelers-attached-to-its/a-series-of-tentacles-linked-to-its/an-arrangement-of-feelers-attached-to-its/an-opening-within-its/a-series-of-light-sensors-set-within-its/three-eyes-set-within-its/various-eyes-aligned-regularly-around-its emerald/ivory/shiny/white/grey/blue/red/green/silvery/golden/brown hard_shelled/soft/sausage_shaped/spongy/leafy/and-well_armored/and-elaborately-decorated//// spotted/stony/padded/leathery/plant_like/plant_like/plant_like/giant-spider_like//// mass/body/bulk|15%moves-in-a-fast-twitching-manner/moves-with-fast-twitches/moves-with-sudden-leaps/moves-by-jumping-explosively/moves-very-slowly/moves-with-its-own-sense-of-very-slow-time/moves-with-great-agility/hybernates-for-most-of-its-life and has-an-insect_like-appearance/has-a-dragon_like-stature/has-a-reptilian-appearance/has-a-cockroach_like-form/has-the-basic-shape-of-a-crab/has-a-structure-resembling-a-tree/has-a-plant_like-appearance/looks-somewhat-like-a-mushroom/appears-insect_like with a semi_transparent/very-hard/soft/web_like/spongy/slightly-moist/virtually-unbreakable/tough/soft-and-moist/spiny/decorated/slippery shell/exterior/outer-layer/skin";
                        break;

                    case 1: //  silicon based appearance described here

                        // Weights 20+20+15+10+15+5+10+5 total 100.
                        multiPurposeSentence = "20%is difficult/impossible/not-easy to detect/be-identified/locate because of its sparse/thinly-distributed gaseous structure/form &the-creature-is-guarded-about-its-original-place-of-evolution/&its-original-place-of-evolution-is-not-known/&it-is-likely-to-have-immigrated-from-a-distant-solar-system/&it-is-capable-of-splitting-into-separate-structures-to-propagate-more-effectively-or-stay-as-a-large-structure-to-consolidate-its-observations-and-solve-difficult-problems|20%has a thick// gaseous appearance/form and-moves-randomly/and-it-is-capable-of-travelling-throughout-space-without-being-observed/and-it-has-proven-itself-to-be-highly-intelligent/and-can-distribute-its-mass-sufficently-widely-as-to-be-undetectable///|15%has such a sparse/thin gaseous appearance that it is only visible/seen/observable when it moves into space and emerges-as/consolidates-its-mass-to/brings-its-matter-together-as/compresses-itself-to a dense-cloud/dense-cloud-and-blocks-passing-light/black-cloud/colorful-cloud/dense-cloud|10%has-an-invisible-appearance/cannot-be-detected-without-the-most-sensitive-instruments/is-difficult-to-detect-owing-to-its-gaseous-structure/has-a-gaseous-structure-and-can-adjust-its-distribution-to-engulf-the-entire-#/has-a-gaseous-form&it-is-capable-of-diluting-itself-within-liquids/has-a-gaseous-form&it-can-fit-between-the-molecules-of-various-solids|15%can-be-described-as-a/is-essentially-nothing-more-than-a/is-a vast/highly-intricate/highly-elaborate/ electrical-network/network-of-biological-wires/array-of-silicon-circuits acting-as/functioning-as a-highly-effective/a-single brain/mind|5%may have once been a gas-cloud but now exists as an extremely/immensely complex electrical field/parasite that occupies/amalgamates-itself-within/prefers-to-settle-within planets, moons and stars|10%took-control-of/is-likely-to-have-taken-control-of/is-understood-to-have-surpassed its own/natural evolution long-ago/millions-of-years-ago/some-billion-years-ago for-it/as-it/and now exists/lives/appears as a-great/an-immense/a-mysterious/a-vast electrical-field/soup-of-sub_atomic-particles/network-of-wires|5%was manufactured/engineered and-cultivated as-a-self-reproducing-creature/for-commercial-purposes/as-a-biological-super_computer/ by a-life-form/an-advanced-species/researchers from a distant star";
                        break;
                }
            }
        }


        multiPurposeSentence = randomSentence(multiPurposeSentence);
        addText(multiPurposeSentence);

    }


    /**
     * Writes a lead-in ending in "by", a space, and then a method phrase. Carbon life chooses its
     * methods by intelligence and returns right after writing; silicon life leaves the switch and
     * writes through the shared lines at the end.
     */
    public void describeReproduction() {

        if (debug) {
            Debug.print("Describing reproduction. ");
        }

        String reproductionSentence = "";

        String structureSentence;
        if (structure == 0)   // carbon based
        {
            // Every alternative in both lead-ins ends with "by", so the method phrase appended
            // after the space completes the clause.
            structureSentence = "50%the-creature-reproduces-by/the-continuation-of-life-involves/reproduction-involves/propagation-involves/the-species-increases-its-population-by|50%it-is-understood-that-this/it-is-believed-that-this type-of-creature/species/species/species/fascinating-creature/intriguing-creature/remarkable-creature reproduces/reproduces/reproduces/reproduces/reproduces/reproduces/increases-in-number by";
        } else  // silicon based
        {
            structureSentence = "50%the-continuation-of-life-involves/reproduction-involves/propagation-involves/the-species-increases-its-size-by|50%it-is-understood-that-this/it-is-believed-that-this type-of-creature/species/species/species/fascinating-creature/intriguing-creature/remarkable-creature spreads/multiplies/reproduces/increases-in-size by";
        }

        String appearanceSentence = randomSentence(structureSentence);

        addText(appearanceSentence);

        addText(" ");

        // Entries are picked by index below: 0, 3, 6 and 7 for non-intelligent carbon life, 1, 6
        // and 7 for intelligent carbon life, and 2 to 5 for silicon life.
        String[] reproductionAlternatives = new String[]{

                "two-genders/male-and-female exchanging-genes/combining/touching/interacting randomly/in-large-groups and-releasing/and-discharging/and-producing/and-producing an-egg/a-replica-organism/a-nut_like-object/a-sausage_shaped-object/an-egg_like-object/a-silvery-liquid/a-semi_liquid-substance/a-series-of-strings-each-with-a-small-nodule/a-branch_like-extension from-which-a-mutated-replica-grows/that-eventually-explodes,-destroying-the-parent-and-scattering-reproduction-cells/that-explodes-to-distribute-new-cells/from-which-the-new-creature-grows/inside-which-the-new-creature-grows/////",
                "many-of-the-creatures-uniting-and/meeting-in-large-groups-and/many-coming-together-in-large-groups-and/many carrying-out/performing/executing tests-of-character-to/mental-exercises-to/demanding-physical-tests-to/physical-tasks-to/demanding-mental-tests-to/complex-rhythms-to/an-expression-of-beautiful-melodies-to/cultural-dances-to/mental-and-physical-tasks-to identify/select/decide the-greatest-of-each-gender/the-more-impressive-members-of-group/which-will-go-on-to-reproduce/which-genes-will-be-passed-to-the-next-life/the-creature-most-worthy-of-living",
                "a-buildup-of-heat-energy/the-focus-of-energy permitting/catalyzing cell-duplication/the-duplication-of-particles  within the continuous/vast/single-self_contained life form",
                "chemical-changes/the-production-of-its-basic-elements/the-duplication-of-its-fundamental-elements catalyzed/triggered/activated/initialized by the-absorption-of// the-star's-rays/the-star's-radiation/the-#'s-heat/nuclear-radiation-generated-within-the-#",
                "continuously splitting-up/dividing-itself and replicating-its-most-simple-elements/creating-new-mass/developing-new-mass/accumulating-its-mass/replicating-its-networked-constituents",
                "the/the/endothermic-reactions-involving-the gradual// transformation/consumption of common-#-matter/the-#'s-matter/a-common-resource-within-the-# into particles/molecules/materials that-add-to-the-creature's-brain_mass/that-link-to-the-creature's-electrical-network/that-then-act-as-part-of-the-total-brain/that-combine-with-the-total-brain/that-function-as-part-of-the-creature's-brain/that-join-the-network/that-become-a-part-of-the-network",
                "the-mating-of/the-mating-between/fertilization-between/the-breeding-of/a-partnership-of/the-attraction-of two-genders/two-genders/three-genders/numerous-genders/male-and-female resulting-in-natural-selection/giving-rise-to-natural-selection/leading-to-common-natural-selection/permitting-natural-selection///",
                "the-mutation-of/random-changes-that-occur-within a reproductive cell released-from/discharged-by/which-grows-within the single_gender/genderless species"
        };

        String multiPurposeSentence = "100%***ERROR(reproduction)***";

        switch (structure) {
            case 0:  // carbon based structure
            {
                switch (intelligence) {
                    case 0:  // no intelligence
                    {
                        // Weights 40+20+35+5 total 100. For a roll of 70, the running totals 40,
                        // 60 and 95 first exceed it at the third alternative, so entry 6, a mating
                        // phrase, is used.
                        multiPurposeSentence = "40%" + reproductionAlternatives[0] + "|20%" + reproductionAlternatives[3] + "|35%" + reproductionAlternatives[6] + "|5%" + reproductionAlternatives[7];
                        reproductionSentence = randomSentence(multiPurposeSentence);
                        addText(reproductionSentence);
                        return;   // ends faster by returning
                    }

                    case 1:    // intelligent species
                    case 2:  // highly intelligent species
                    {
                        // Weights 45+50+5 total 100, shared by intelligence levels 1 and 2.
                        multiPurposeSentence = "45%" + reproductionAlternatives[1] + "|50%" + reproductionAlternatives[6] + "|5%" + reproductionAlternatives[7];
                        reproductionSentence = randomSentence(multiPurposeSentence);
                        addText(reproductionSentence);
                        return;   // ends faster by returning
                    }

                    default:  // case for unspecified intelligence
                        addText(randomSentence(multiPurposeSentence));
                        return;   // ends faster by returning
                }
            }   // end case for carbon-based structure

            case 1: {  // silicon based structure
                // Four equal weights of 25: a roll of 0 to 24 picks entry 2, 25 to 49 entry 3, and
                // so on.
                multiPurposeSentence = "25%" + reproductionAlternatives[2] + "|25%" + reproductionAlternatives[3] + "|25%" + reproductionAlternatives[4] + "|25%" + reproductionAlternatives[5];
            }
            break;
        }

        reproductionSentence = randomSentence(multiPurposeSentence);
        addText(reproductionSentence);

    }


    /**
     * Writes a lead-in ending in "by", then a method phrase chosen by habitat and structure.
     * Underwater life takes precedence over structure, and entry 2 appears in all three mixes.
     */
    public void describeCommunication() {   // intelligent-only communication description here

        if (debug) {
            Debug.print("Describing communication. ");
        }

        if (intelligence == 0) {   // life not intelligent enough to communicate

            return;
        }

        String multiPurposeSentence = "***ERROR(Communication)***";

        // Both alternatives end with "by"; the space added next separates the lead-in from the
        // method phrase.
        String appearanceSentence = randomSentence("50%it-communicates-by/the-communication-with-members-of-its-species-involves|50%it/the-creature/it-can-be-observed-that-the-species communicates-to/shares-information-with/exchanges-information-with others by");
        addText(appearanceSentence);
        addText(" ");

        String[] communicationMethods = new String[]{

                "a-form-of-speech/a-form-of-verbal-dialogue",
                "rapid/rapid/releasing-rapid/expressing/the-expression-of rhythmic/high_pitch/low_pitch sound-discharges/noises/sounds",
                "flashing/emitting-flashes-of/sending/the-passing-of radio-waves/ultraviolet-light/infrared-light /which-allows-the-creature-to-be-detected-from-distant-stars//////",
                "creating/producing powerful// electrostatic/electromagnetic discharges/flashes/fields",
                "producing-inscriptions/vibrating/quivering/pushing-and-shoving",
                "emitting/discharging/releasing/dispelling a-variety-of/a-mixture-of/ chemicals/substances",
                "firing/shooting/emitting/firing photons/neutrinos-over-vast-distances/particles/photons-over-large-distances in-a-coded-format/in-a-structured-format/so-repeatedly-that-the-two-entities-act-as-one/to-produce-a-single-larger-network///",
				// used for silicon-based lifeforms
                "the entities/creatures joining/amalgamating/merging/combining some-of-their-mass// together and-synchronizing-their-electrical-networks///",
                "creating/controlling large/far_reaching magnetic/electrical fields",
                "uniting/amalgamating/merging their networks together to-function/to-act/to-work/acting as-one-brain/a-single-life-form",
                "interpreting-flashes-of/sending-signals-using// radio-waves/ultraviolet-light"
        };

        if (lifeUnderWater) {

            // Weights 40+25+15+15+5 total 100.
            multiPurposeSentence = ("40%" + communicationMethods[1] + "|25%" + communicationMethods[2] + "|15%" + communicationMethods[3] + "|15%" + communicationMethods[4] + "|5%" + communicationMethods[5]);

        } else {

            switch (structure) {

                case 0:   // carbon-based

                    // Weights 20+35+20+5+10+10 total 100.
                    multiPurposeSentence = "20%" + communicationMethods[0] + "|35%" + communicationMethods[1] + "|20%" + communicationMethods[2] + "|5%" + communicationMethods[3] + "|10%" + communicationMethods[4] + "|10%" + communicationMethods[5];    // regular carbon based
                    break;

                case 1:   // silicon-based

                    // Weights 20+15+20+15+15+15 total 100; entries 6 to 10 are used only here.
                    multiPurposeSentence = "20%" + communicationMethods[2] + "|15%" + communicationMethods[6] + "|20%" + communicationMethods[7] + "|15%" + communicationMethods[8] + "|15%" + communicationMethods[9] + "|15%" + communicationMethods[10];
                    break;

            }

        }

        appearanceSentence = randomSentence(multiPurposeSentence);
        addText(appearanceSentence);

    }


    /**
     * Appends one closing remark chosen by intelligence, with highly intelligent life further
     * split by structure. Each template's weights total 100: 5+20+10+10+15+15+15+10 for none,
     * 10+25+15+20+15+5+5+3+2 for intelligent, and 45+35+10+10 and 20+25+25+15+3+2+5+5 for the two
     * highly intelligent variants.
     */
    public void describeRemarks() {    // describe for all types of species here   // anything that cannot fit in any other description

        if (debug) {
            Debug.print("Describing remarks. ");
        }

        String multiPurposeSentence = "100%***CASE NOT HANDLED***";

        switch (intelligence) {

            case 0:   // non intelligent
            {

                multiPurposeSentence = "5%it is evident/conceivable/clear/apparant that this-species-is/two-varieties-of-life-on-this-#-are/some-species-on-this-#-are beginning to develop-consciousness/develop-a-profound-sense-of-self_awareness|20%this simple/primitive duplicating// species remains-vastly-the-dominant-life-form-on-the-#/consumes-nearly-all-other-species-on-the-#/dominates-all-other-species-on-the-#/has-consumed-the-bulk-of-the-#|10%this is vastly/significantly the most advanced/sophisticated form of life on the #/#/#/#&the-environment-is-ideal-for-this-life-to-prosper-and-gradually-diversify-over-the-next-million-years|10%this largest-observed/largest-known/most-complex/most-sophisticated life-form has declined greatly/almost-to-extinction/significantly following/owing-to many/dramatic/moderate// global-temperature-changes/changes-within-the-atmosphere/large-asteroid-collisions|15%following-great-climate-changes/with-the-vast-radioactive-waste-now-being-dumped-on-the-#/with-resources-having-been-exhaustively-mined-from-the-#/with-vast-amounts-of-waste-being-dumped-on-the-# the presence/existence of this-species/this-most-complex-species/this-most-interesting-species/this-largest-species-on-the-# has-become-increasingly-doubtful/is-becoming-doubtful/is-becoming-uncertain/might-now-be-something-of-the-past/is-believed-to-be-nearing-an-end|15%a-vastly-richer-variety-of/an-abundance-of/a-great-variety-of/much-more-complex life can-be-studied-to-have-previously-existed/has-been-proven-to-have-existed/is-believed-to-have-existed millions-of-years-ago/billions-of-years-ago/long-ago before-migrating-elsewhere/and-was-believed-to-have-destroyed-itself-following-a-devastating-war-between-the-most-advanced-species/&the-most-advanced-species-is-believed-to-have-left-the-#-after-devastating-its-natural-environment|15%while-there-have-been-explosions/despite-there-having-been-one-notable-explosion in the complexity of life in the past, this is/has-become the most advanced/sophisticated/complex/highly-evolved/highly-developed life-form/form-of-life that has continued to survive/exist after-radioactive-waste-started-being-dumped-on-the-#/after-the-#-became-a-popular-radioactive-waste-dump/after-the-#'s-resources-were-identified-and-exhaustively-exported/with-past-asteroid-collisions-devastating-the-#/after-previous-civilizations-destroyed-themselves-and-the-#'s-previous-environment/after-wars-between-past-species-resulted-in-the-#'s-surface-being-altered|10%despite being highly-primitive/very-simple, this species/life/life-form is considered unique/very-uncommon/exceptionally-rare and-the-#-has-become-strictly-protected-under-common-intergalactic-law/and-so-the-#-will-remain-untouched-by-common-intergalactic-law/which-has-resulted-in-the-#-becoming-well-known/and-has-captured-the-attention-of-many-researchers/and-is-being-cultivated-in-many-other-environments/and-is-being-researched-for-high_technology-applications";
            }
            break;

            case 1:   // intelligent species
            {

                multiPurposeSentence = "10%the creature continues to eagerly/enthusiastically/fervently/energetically explore-science/learn-about-science/study-the-universe/gain-knowledge-about-the-universe|25%it maintains/holds/places the-natural-evolution-of-life/learning/continued-peaceful-existence/the-advancement-of-its-learning/a-balance-throughout-nature as-its-most-important-objective/as-its-highest-objective/as-its-prime-purpose-for-living/among-its-greatest-objectives/as-its-prime-goal|15%the creature is struggling-for-survival/immigrating-to-another-# owing/due to a rapidly-changing/slowly-changing environment|20%various/two species on the # are-fighting/are-in-constant-conflict/have-begun-a-recent-conflict for dominance-in-population/the-major-control-of-resources/ownership-of-land/their-differing-principles/their-conflicting-philosophies|15%this-most-complex-life-on-the-#-is-driven-to/there-is-an-urge-for-this-species-to/the-species-has-become-driven-to/the-highest-objective-of-this-species-is-to/the-greatest-task-for-this-species-includes-being-able-to communicate-with-life-on-other-#s/learn-from-life-on-other-#s/advance-their-understanding-of-the-universe/learn-from-more-advanced-life-on-other-#s/continue-their-struggle-for-survival-with-worsening-environmental-conditions/improve-the-environmental-for-their-own-survival/improve-the-environment-for-the-survival-of-other-species/master-genetic-engineering/continually-advance-its-genes-to-enhance-its-ability-to-learn-about-the-universe/insure-their-continued-existence-by-inhabiting-other-#s/retrieve-peace-and-order-following-a-long-history-of-conflict-between-species/regain-peace-following-an-outbreak-of-war|5%this species is sharing-knowledge-of-their/involved-in/conducting historical-research/scientific-research/leading-scientific-research with various-species-from-distant-stars/similar-species-from-far-off-stars|5%the creature defends itself by spraying-chemicals-from-its-spores/releasing-gasses-from-its-spores/pushing-and-shoving|3%the-creatures come-together/meet every star-cycle/three-star-cycles/two-star-cycles/four-star-cycles/sixty_four-rotations-of-their-#/thirty_two-#-rotations to/and/in-order-to select/choose their leaders/leader/rulers using-a-popularity-vote/according-to-what-is-currently-fashionable/using-a-variety-of-objective-tests/|2%the leaders of the species are selected by an-elite/an-academic/a-controlling ruling class";
            }
            break;

            case 2:  // highly intelligent species
            {

                if (structure == 0)   // carbon-based
                {
                    multiPurposeSentence = "45%this species has propagated-to/spread-to/travelled-to/colonized/established-colonies-on many-other-#s/other-stars/a-number-of-star-systems|35%this species has evolved/modified/altered its form over some-billion-years/millions-of-years to cope-with/prepare-for the-anticipated-changes-throughout-the-universe/changes-throughout-the-universe-calculated-long-ago|10%this super_intelligent/highly-sophisticated life-form/species/creature has made some famous/important/well-known/distinguished/celebrated discoveries/observations in-natural-science/related-to-black-holes/that-relate-to-worm-holes resulting-in-some-important-new-technologies/that-lead-to-common-hyperdrive-technology/that-lead-to-the-earliest-teleportation-technologies/|10%a member-of/creature-of/group-involving this species/kind was partially-responsible-for/largely-responsible-for/involved-in the design/manufacture of the-first-hyperdrive-devices/quark-lasers/the-first-teleportation-devices/the-anti_gravity-devices-that-have-become-standard-within-modern-spacecrafts";
                } else  // silicon-based
                {
                    multiPurposeSentence = "20%this species has propagated/spread/travelled to-many-other-#s/to-other-stars/throughout-outerspace-and-collects-information-with-great-curiosity/throughout-outerspace-and-collects-data-about-the-universe-to-advance-its-immortality/throughout-outerspace-and-has-successfully-inhabitted-another-#|25%this species has modified its form over some-billion-years/millions-of-years to cope-with/prepare-for the-anticipated-changes-throughout-the-universe/changes-throughout-the-univerise-calculated-long-ago|25%this advanced species ceased its natural evolution millions/billions of years ago after modifying itself to survive almost anywhere in the universe|15%the creature is-capable-of-generating/can-generate/regularly-generates extremely-high-temperatures/great-magnetic-fields in-any-region-within-its-widely-spread-body/in-any-location-within-its-tremendously-large-area/within-itself and-uses-this-to-support-its-movement/and-by-collecting-and-firing-off-unwanted-mass-it-is-able-to-accelerate-throughout-space|3%this super_intelligent/highly-sophisticated life-form/species/creature has achieved/made/been-involved-with some famous/important/well-known/distinguished/celebrated discoveries/observations in-natural-science/related-to-black-holes/related-to-worm-holes/in-subparticle-computer-science/in-electrobiology resulting-in-some-important-new-technologies/that-lead-to-common-hyperdrive-technology/that-lead-to-the-earliest-teleportation-technologies/|2%this super_intelligent/super_advanced/tremendously-advanced species/life-form was partially-responsible-for/largely-responsible-for/involved-in the design/construction of the-first-hyperdrive-devices/the-first-quark-lasers/the-first-teleportation-devices/the-first-anti_gravity-devices/other-intelligent-life-forms/a-variety-of-other-super_intelligent-creatures|5%this species is sharing-knowledge-of-their/involved-in/conducting historical-research/scientific-research/leading-scientific-research with various-species-from-distant-stars/similar-species-from-far-off-stars|5%there-is-evidence-that/it-can-be-shown-that this species originated within interstellar-clouds-of-gas-and-dust/cosmic-dust-composed-of-silicate,-graphite,-and-iron-particles";
                }
            }
            break;

        }

        multiPurposeSentence = randomSentence(multiPurposeSentence);
        addText(multiPurposeSentence);

    }


    /**
     * Expands a template in three levels: '|' separates weighted alternatives, spaces separate
     * words, and '/' separates equally likely options for a word. For "50%the # is hot|50%the #
     * has a-warm/a-cool surface", a roll of 63 passes the first total of 50 and stops at 100,
     * picking the second alternative, and "a-warm/a-cool" becomes "a warm" or "a cool".
     */
    public String randomSentence(String description) {   // handles/resolves random-word forming

        String[] tokenized = StringTools.breakSentenceIntoWords(description, "|");
        // indexOfRandomSentence strips the weight prefixes from tokenized in place, and Java
        // evaluates the index before reading the element, so the element read here is the bare
        // text.
        String[] words = StringTools.breakSentenceIntoWords(tokenized[indexOfRandomSentence(tokenized)], " ");

        for (int i = 0; i < words.length; i++) {

            String[] wordPart2 = StringTools.breakSentenceIntoWords(words[i], "/");
            int totalAlternativeWords = wordPart2.length;
            // Uniform choice over the options, so a repeated option gains weight: "surface-is"
            // listed three times among five options comes up 3 times in 5.
            int rand = (int) (Math.random() * totalAlternativeWords);

            // Only '-' becomes a space here; '_' is kept so resolveEndSentenceCharacters can turn
            // it into a literal hyphen.
            words[i] = characterReplace(wordPart2[rand], '-', ' ');
        }

        String out = "";

        // Empty words are left out of the join, so an empty option drops the word instead of
        // leaving two spaces in a row.
        for (int i = 0; i < words.length; i++) {
            if (!words[i].equals("")) {
                if (i == 0) {
                    out += words[i];
                } else {
                    out += " " + words[i];
                }
            }
        }
        return out;
    }


    /**
     * Scans one character at a time and splices in the replacement. Because one character is
     * swapped for exactly one, later indices stay aligned, so "a-b-c" with '-' and ' ' becomes "a
     * b c".
     */
    public String characterReplace(String source, char whatToChange, char whatToChangeItWith) {  // replaces character
        for (int loop = 0; loop < source.length(); loop++) {
            String workingWith = source.substring(loop, loop + 1);
            char[] charBuff = workingWith.toCharArray();
            if (charBuff[0] == whatToChange) {
                source = source.substring(0, loop) + whatToChangeItWith + source.substring(loop + 1, source.length());
            }
        }
        return source;
    }


    /**
     * Reads the weight prefix of each alternative, removes it from the array element, then rolls 0
     * to 99 and returns the first index whose running total exceeds the roll. The weights across
     * all alternatives have to add up to exactly 100; any other total makes it return -1.
     */
    private int indexOfRandomSentence(String[] sentenceAlternatives) {
        // splits a percentage form into two parts and chooses the sentence


        int[] percentage = new int[sentenceAlternatives.length];

        // determine percentages and split percentages from text
        for (int i = 0; i < sentenceAlternatives.length; i++) {

            int length = sentenceAlternatives[i].length();

            // A '%' in second position means a one-digit weight and in third position a two-digit
            // weight; anything else is read as "100%" and four characters are dropped. So "5%x"
            // gives 5, "40%x" gives 40 and "100%x" gives 100.
            if (sentenceAlternatives[i].substring(1, 2).equals("%")) {
                percentage[i] = Integer.parseInt(sentenceAlternatives[i].substring(0, 1));
                sentenceAlternatives[i] = sentenceAlternatives[i].substring(2, length);
            } else if (sentenceAlternatives[i].substring(2, 3).equals("%")) {
                percentage[i] = Integer.parseInt(sentenceAlternatives[i].substring(0, 2));
                sentenceAlternatives[i] = sentenceAlternatives[i].substring(3, length);
            } else  // no one- or two-digit percentage
            {
                percentage[i] = 100;
                sentenceAlternatives[i] = sentenceAlternatives[i].substring(4, length);
            }
        }

        // now calculate which phrase is to be chosen
        int rand = (int) (Math.random() * 100);
        int accumulatedvalue = 0;
        // Starting at -1 marks "not yet found"; the check below then keeps only the first index
        // whose total passes the roll.
        int indexOfResult = -1;

        for (int i = 0; i < sentenceAlternatives.length; i++) {
            accumulatedvalue += percentage[i];
            // Once the total passes the roll, every later index passes too, so the indexOfResult
            // test keeps the first. With weights 40, 30 and 30 and a roll of 55, the totals 40, 70
            // and 100 select index 1.
            if ((accumulatedvalue > rand) && (indexOfResult == -1)) {
                indexOfResult = i;
            }
        }

        if (accumulatedvalue == 100) {  // percentages must add up to 100
            return indexOfResult;
        } else {
            return -1;
        }
    }


    /**
     * Callers pass '&' as its own call before each new sentence, and the markers stay in text
     * until the final rewrite.
     */
    public void addText(String s) {
        text += s;
    }


    /**
     * Rewrites text in one left-to-right pass. It upper-cases the first character, turns '_' into
     * '-', expands '#' to objectName, and drops spaces at the start or after another space. Each
     * '&' becomes " and ", or, once more than 70 characters have been scanned since the last
     * break, a full stop followed by the next letter in upper case. At the end a final period is
     * added unless the last scanned character was '.'.
     */
    private void resolveEndSentenceCharacters()
	{
        String currentChar = "";
		String previousChar = "";
        String result = "";

        // Counts scanned input characters since the last '.' or inserted break, not output
        // characters, so '#' counts as one however long objectName is.
        int sentenceCount = 0;

        for (int i = 0; i < text.length(); i++) {

            currentChar = text.substring(i, i + 1);

            if (i == 0)    // assure caps-first-sentence letter
            {
                currentChar = currentChar.toUpperCase();
            }

            if (currentChar.equals(".")) {
                sentenceCount = 0;
            }

            sentenceCount++;

            if (currentChar.equals("_"))  // underscores become hyphens
            {
                currentChar = "-";
            }

            // '#' is replaced by the object name, leading and double spaces are dropped
            if (currentChar.equals("#")) {
                result += objectName;
                // Recording '#' rather than the name keeps a space that follows the name, since
                // only a previous ' ' suppresses a space.
                previousChar = "#";
            } else if (!(currentChar.equals(" ")) || (!((i == 0) || (previousChar.equals(" "))))) {

                if (currentChar.equals("&"))    // connect two separate sentences
                {
                    // A space already written before '&' is cut so the replacement supplies its
                    // own spacing.
                    if (previousChar.equals(" ")) {
                        result = result.substring(0, result.length() - 1);
                    }

                    // skip over a space char for readability
                    if ((i < text.length() - 2) && (text.substring(i + 1, i + 2).equals(" "))) {
                        // Skipping the space after '&' avoids a doubled space after " and " and
                        // lets the break below read the first letter of the next word.
                        i++;
                    }

                    // For example, after about 90 scanned characters and with at least ten still
                    // to go, "& it was" becomes ". It was": the next letter is upper-cased and
                    // consumed here. Otherwise, including near the end of the text, '&' becomes "
                    // and ".
                    if ((sentenceCount > 70) && (i < text.length() - 10))    // sentence grows too large
                    {
                        sentenceCount = 0;
                        currentChar = ". " + text.substring(i + 1, i + 2);
                        currentChar = currentChar.toUpperCase();
                        i++;
                    } else {
                        currentChar = " and ";
                    }

                }

                result += currentChar;
                // previousChar holds the whole appended piece, so after " and " or a break it does
                // not equal a single space.
                previousChar = currentChar;
            }
        }

        // Tests the last scanned character, not the end of result; when it is a space, the last
        // character of result is cut.
        if (currentChar.equals(" ")) {
            result = result.substring(0, result.length() - 1);
        }

        // if last sentence is not finished with .   then finish it automatically

        if (!currentChar.equals(".")) {
            // None of the templates here ends in '.', so a generated paragraph gets its full stop
            // from this line.
            result += ".";
        }

        text = result;

    }


    
    /**
     * Builds the requested number of random describers. Each gets a temperature from 1 to about
     * 801 and a radius from 7000 to about 37000, is never a star, and has life requested half the
     * time. With that radius range, describeSurface's asteroid template is never used from here.
     */
    public static void main(String[] args) {
				
        if(args.length == 0) {
            System.out.println("Specify the number of iterations as the paramter");
        }else {
            for (int i = 0; i < Integer.parseInt(args[0]); i++) {
                // generate a random planet description
                double temperature = Math.random() * 800 + 1;
                double radius = Math.random() * 30000 + 7000;

                boolean star = false;

                boolean life;
                // Only the requested value: determineComposition may still clear it for gas
                // worlds.
                if (Math.random() < 0.5) {
                    life = false;
                } else {
                    life = true;
                }

                new PlanetDescriber(temperature, radius,star,life,"planet");

            }
        }
    }
    

}// END OF CLASS
