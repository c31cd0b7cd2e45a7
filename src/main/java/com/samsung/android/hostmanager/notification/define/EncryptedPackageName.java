/*
 * Groups string constants by vendor, carrier and category in static nested abstract classes, which
 * keep the names namespaced and cannot themselves be instantiated. Most values are 64-character
 * lowercase hex strings; ALARM, ALARM_CHINA, EMAIL_L_OS_MR_OR_OVER and DIALER_ICON_ACTIVITY hold
 * plain dotted text instead, so any comparison must supply input in the same form as the constant
 * it tests. Several constants share one value, within a group or across groups, so an equality
 * test on a value cannot tell which name it came from. Every member is a compile-time constant, so
 * javac inlines it into callers, and a changed value only reaches a caller once that caller is
 * recompiled.
 */
package com.samsung.android.hostmanager.notification.define;

/**
 * All content lives in the nested groups and is reached as EncryptedPackageName.Group.NAME, or
 * Group.Sub.NAME for the deeper ones.
 */
public class EncryptedPackageName {

    /**
     * CALL, DIALER_OLD, CALENDAR_OLD, CONTACTS and MESSAGE_OLD here hold the same strings as
     * Samsung.Application.CALL, DIALER_OLD, CALENDAR_OLD, CONTACTS_OLD and MESSAGE_OLD, so a value
     * matching one of them matches its twin too.
     */
    public static abstract class Google{
        /**
         * Same value as Samsung.Application.CALL, whereas CALL_UI below differs from
         * Samsung.Application.CALL_UI.
         */
        public static final String CALL = "bc0c3e5347a0272a098d4eefb0b675dd9152d78d268a925a0d88504a0f362f81";
        public static final String CALL_UI = "dff9ddff001a3781e97230b38b4a6a392dc73015fc162429824aa073364a52a3";
        public static final String INCOMING_CALL = "27bc0ab7240f93393ce57e5f913b73ea4927ed00df7b6b891b2096c9f5d02ac4";
        /**
         * DIALER and DIALER_OLD hold different values, so a check meant to accept either must test
         * both constants.
         */
        public static final String DIALER = "f395222d29ec659d5507b0b3e74ca33db0ce1d1ba4f7a433e4321bf76e2cca00";
        public static final String DIALER_OLD = "afe776da5ca49a7c1769928c802fe52fed37e95ece13139e441c1bf91d5d2aaf";
        /**
         * CLOCK and CLOCK_OLD are distinct, and neither equals the plain-text
         * Samsung.Application.ALARM.
         */
        public static final String CLOCK = "3a3296a477573faad4b2fe353f4d15c7bf5dad2cf2eb7f068fe057a5c2afcc3a";
        public static final String CLOCK_OLD = "5f8b230d7ae4a0d883766c4e9b0e5b171c9592f7f6b61d6c8b7d00fdb57c8919";
        /**
         * CALENDAR differs from Samsung.Application.CALENDAR; only the CALENDAR_OLD pair is
         * shared.
         */
        public static final String CALENDAR = "3096d03fd67f8424c607b6922f84b08903c9abedad4eb546791037639cc6c6f1";
        public static final String CALENDAR_OLD = "43634a3748fda6a6b78f6fd5598d0ad9a3ff36d6b9b4fe9d147041ab292cfbc7";
        public static final String CONTACTS = "336bf271143fd0cf1534011c008c621566b3702fedee6c52c67bad39b4f8f726";
        public static final String DUO = "d4afbbb7c70e15341b14e44a69ac3f9a76127246ea5f468ba3160db76aeee050";
        public static final String GMAIL = "a2f1115ae1c30a897cd323ef0996a2051528f156cb5b038ac42b20c6625f4136";
        public static final String GOOGLE_PLAY_MUSIC = "f9ca64980e2daaa799537e18b64a422637aea251cd626ac8bfff71d8c2381432";
        public static final String GOOGLE_PLAY_BOOKS = "924f9479b29d72054823eb800829218cdb5aab8ff94405048224879b067af50e";
        public static final String GOOGLE_PLAY_GAMES = "af4d70f26d046891a014af96befbbf2c03fcf7fb306858cb8466200e44861af5";
        /**
         * Same string as GOOGLE_PLAY_NEWS_STAND, so a switch on a String cannot list both as case
         * labels (duplicate case labels do not compile), and an equality match cannot separate
         * them.
         */
        public static final String GOOGLE_PLAY_MAGAZINE = "263ef4cbb86fb778e117049e8a852a5e94b15d3c1d938d2557f1d5ffeb38e510";
        public static final String GOOGLE_DRIVE = "893c6c86bc82b8f63a0bdd7a6995c3a3a2ef529e91e1379ca8da6c9c2e934f83";
        public static final String GOOGLE_PLAY_VIDEOS = "762bf4c3cbfc4cfc375df04ab77449ea74e827e3e8b411df1b6c33feb72b0136";
        public static final String GOOGLE_PLAY_SERVICES = "e5182720425068e41baa77aaa36485e3b044813f5f1b9b2f0caea14bf75aaa12";
        /**
         * Duplicate of GOOGLE_PLAY_MAGAZINE's value; changing one without the other makes the two
         * names diverge.
         */
        public static final String GOOGLE_PLAY_NEWS_STAND = "263ef4cbb86fb778e117049e8a852a5e94b15d3c1d938d2557f1d5ffeb38e510";
        public static final String GOOGLE_PLUS = "9942ae3de83ef2f334c185cd544d4caf0095f1149c50041da5627aa272bd4f53";
        public static final String GOOGLE_MAPS = "61f5747032f2d38770c440213c191768346d0f3f2e5a50315abb0ee3f8cbf677";
        public static final String GOOGLE_SEARCH = "f63807f0530a97962b9a42cace13edd013f2ba754e9f94197784579471be9b75";
        public static final String GOOGLE_PLAY_STORE = "6bc560052007dfb4486f378db708538f170f77123c84987201f47cc30d994169";
        public static final String HANGOUT = "eb17a7020a70a4491396d68f75ff79310db5744399303ad5877a54557668e865";
        /**
         * MESSAGE differs from Samsung.Application.MESSAGE, while MESSAGE_OLD equals
         * Samsung.Application.MESSAGE_OLD.
         */
        public static final String MESSAGE = "fd794caba1ac001b145ba1d48e173981011cf3cca57318de5000f250480d353d";
        public static final String MESSAGE_OLD = "63338d23f11c1a9d499f0debd70dc6b31946c7ceb3a5232dfff60fc7de2354af";
    }


    /**
     * Only one constant; no other group repeats its value.
     */
    public static abstract class Microsoft{
        public static final String OUTLOOK = "6c51993007f6a058ac42630a97f1c0838eb49a8a29aeb1d03e465b7d10abd9fd";
    }
    /**
     * Split into Application, Internal, Service (with a nested Widget group) and Watch, each
     * holding its own constants.
     */
    public static abstract class Samsung{
        public static abstract class Application{
            public static final String REMINDER = "ac9490291fb79ba4f4c2c8c4a21f18f457b77488c55dfc4b70a3a9765756d4ba";
            /**
             * Plain dotted text rather than hex. ALARM_CHINA starts with ALARM's whole text, so
             * "com.sec.android.app.clockpackagechina".startsWith(ALARM) is true; only an exact
             * equals tells the two apart.
             */
            public static final String ALARM = "com.sec.android.app.clockpackage";
            public static final String ALARM_CHINA = "com.sec.android.app.clockpackagechina";
            /**
             * CALENDAR is unique, but CALENDAR_OLD equals Google.CALENDAR_OLD.
             */
            public static final String CALENDAR = "6c18149a0096d66e6ef55cf96e4f7e0929bb040c76da6d9e28e4f4342fac3ff8";
            public static final String CALENDAR_OLD = "43634a3748fda6a6b78f6fd5598d0ad9a3ff36d6b9b4fe9d147041ab292cfbc7";
            /**
             * DIALER is unique, but DIALER_OLD equals Google.DIALER_OLD.
             */
            public static final String DIALER = "16229b3f870885c6ebfe16b5f6f38ef78672104a2589431ad59f4154fe414cf7";
            public static final String DIALER_OLD = "afe776da5ca49a7c1769928c802fe52fed37e95ece13139e441c1bf91d5d2aaf";
            /**
             * CONTACTS, CONTACTS_OLD, CONTACTS_OLD_2 and CONTACTS_OLD_3 are four distinct values;
             * CONTACTS_OLD equals Google.CONTACTS.
             */
            public static final String CONTACTS = "c466e1b1fe875a626deace94354f12501354f670d296f82664116c5d1332d75a";
            public static final String CONTACTS_OLD = "336bf271143fd0cf1534011c008c621566b3702fedee6c52c67bad39b4f8f726";
            public static final String CAMERA = "bbc721ddc04c9ca6febbde36e42a82ce80e4431aed83717659a0a8d4173aba2a";
            public static final String GALLERY = "172db225d62455197e816713bfedeba13d9c963e7f1468a7ecea535f6998beec";
            /**
             * Same value as Google.CALL; CALL_UI below is specific to this group.
             */
            public static final String CALL = "bc0c3e5347a0272a098d4eefb0b675dd9152d78d268a925a0d88504a0f362f81";
            public static final String CALL_UI = "883080670e5fe865584265f1c6c79eb2c287dd397bb54175fbe3132eabaf5094";
            public static final String KEY_STRING = "995f32a2b97f7975a94a7d04bdd8265343a53f36e9d9cff8208c0854acad0373";
            /**
             * EMAIL, EMAIL_OLD, EMAIL_OLD_UI and EMAIL_OLD_SYNC are distinct hex values, and each
             * differs from Watch.EMAIL.
             */
            public static final String EMAIL = "2edf3c9ffb718d84d7ea3d88d205724f5c2499a8e41eb5bf12d1f352a90fdd52";
            public static final String EMAIL_OLD = "e5a54cee5b280a2b35893a9b45f576bc7fcb0d384de6a41bbcad8aa653a89f7c";
            /**
             * Plain dotted text, unlike the hex EMAIL and EMAIL_OLD above, so it only equals input
             * given in that readable form.
             */
            public static final String EMAIL_L_OS_MR_OR_OVER = "com.samsung.android.email.provider";
            /**
             * MESSAGE is unique, but MESSAGE_OLD equals Google.MESSAGE_OLD.
             */
            public static final String MESSAGE = "4179ba50f2bd9f021691331e7eb5f948e393b5babb5d493b0d208f6081512da5";
            public static final String MESSAGE_OLD = "63338d23f11c1a9d499f0debd70dc6b31946c7ceb3a5232dfff60fc7de2354af";
            public static final String SETTINGS = "48f96ab723a440c715fa22ccebbbde72f8363abde37074beff64c14c221c5fa4";
            public static final String ACCESSIBILITY = "c6301cbcb13851b8f6bcb9dfd51c51b6ec893fc4f806d69fed417cc674193b55";
            public static final String SYSTEM_UI = "a6b9513b47c9238099016be1e6e56dae97fbe92aa45e616354394219f90fbb02";
            /**
             * VOICE_RECORDER and VOICE_RECORDER_OLD hold different values; a check for either
             * needs both.
             */
            public static final String VOICE_RECORDER = "55fff2786314b0cf4b46f99d871488547ab995e636781594a070887403d2c8fb";
            /**
             * MUSIC and MUSIC_CHINA are distinct values.
             */
            public static final String MUSIC = "7e764204bc6da85223aca38070266d85dfbf3ff89796417c26ab59f0203133ec";
            public static final String ACTION_MEMO = "87ddb07a3a96ae3b95d4871ce99c852d5f07b31a127e77f4ce7ed641ae63b26f";
            public static final String VIDEO = "9d92bdf83e381c08cb4683fa9ecc6ade695c17946edc997c7b89b0d87fdc95df";
            /**
             * WEATHER and WEATHER_DAEMON are distinct values.
             */
            public static final String WEATHER = "bb51667ba806ef355fec05a454c268a59a57052bb760d625f6669a3362b23aaa";
            public static final String WEATHER_DAEMON = "45d79d6107033a3b381d47e0d2e9361acd84b25fd2d6c060a40cbb7434e24c70";
            public static final String DEV_TOOLS = "86b62353e152c2f65eb2481af5796434632a9cc8265fdca6c19d88f235f357b7";
            public static final String LED_COVER = "a21f9a73cefcd37572e5a7e197bc02dc5f01579b4abafa2ec10fccc74ebeb919";
            public static final String LED_BACK_COVER = "a6c47ea0945def368cdeaac669fd5e28647dc2c7cf2a2ffb9d8a7a5da4faeb38";
            public static final String MY_FILES = "3c79d5be3e571cc269d0062077defefa6187e65c438896c8122f3bc94dfc5303";
            /**
             * SOUND_DETECTOR and SOUND_DETECTOR_FOR_T are distinct values.
             */
            public static final String SOUND_DETECTOR = "5ffff48e4811703020523ef0361bdf6f02bf4cd659c07e355bcd8752c5391560";
            public static final String SOUND_DETECTOR_FOR_T = "d90798e933a8eee00992140c06a9f96f60ddb43c99f87ca50871f1da5c35fbb1";
            public static final String CALCULATOR = "9682a9def7265c41196aed02e828cd09423d0decc47d0eee6672eaba757edfa6";
            /**
             * Distinct from CONTACTS, CONTACTS_OLD and CONTACTS_OLD_3.
             */
            public static final String CONTACTS_OLD_2 = "9d409d3718b4befb79a362eaba4deb1e1cd189989b33a46cce6fd6a58c7a42af";
            public static final String CONTACTS_OLD_3 = "80ef20b9eb8d88aec1d03cb831461420aa60aaa6f8714f20e171f741be64a269";
            public static final String EMAIL_OLD_UI = "d28dde594acfaf48084c419eb35b40e512846b5f0ff06bcad5fbc69545a6c1e4";
            public static final String EMAIL_OLD_SYNC = "1d753d4c56542c0fb255b64df0e9720628fb25857d6b0887a65cfbf84e531bc3";
            public static final String MUSIC_CHINA = "6f3f1fe31571866734cfeae11aaa293a7e1f1133bba1dfde2287d699b62e20fe";
            public static final String VOICE_RECORDER_OLD = "858887b52fbe7ab5537e8b4e7d8bc552b4a8f8672c5da84d6b4efceab9d24c58";
            public static final String DMB = "3f2f2ad5768d3e07b593d7bf52e65e4903212eb0b1e6b52ac28789957ed23aaa";
            /**
             * VIDEO_LIBRARY, VIDEO_LIBRARY_OLD and VIDEO are three distinct values.
             */
            public static final String VIDEO_LIBRARY = "da5307ea1d805770b5b783ace294827ac2771b3daac3bac82e9a7082cd48e9e2";
            public static final String VIDEO_LIBRARY_OLD="4f6bcfdd4c49ccb5df3158db15c3a5bce9de613431f10e087c86204f54ab3d62";
            public static final String VOLTE_CONFIGURATION = "2094333fcdbc08c3f57a16d78d58d9cf4f1722dfbf1c59a4b3233702c0ca72cc";
            /**
             * A leading-dot class-name fragment rather than a hex value, so it matches only text
             * in that form. Appended to a package string p, it yields p + ".DialtactsActivity"
             * with no extra separator.
             */
            public static final String DIALER_ICON_ACTIVITY = ".DialtactsActivity";
            public static final String SMART_ASSISTANT = "acb1fd648eb0560f70cd188e672cd2b91bdd0e7b8e5778e37d9d6252792ad719";
            public static final String MEMO = "da5611b498b6d7f0be4604149bf69dd7f91fe2b2d4e80077f232bcb6c73ee640";
            public static final String GEO_LOOKOUT = "128e43bb2c59d718a29b6527099bb6e2ce598862dd081d53e42002431811fadc";
        }
        /**
         * Every value here repeats one in Service: MOBILE_SINGLE equals Service.KNOX_PORTAL,
         * KNOX_PORTAL_UI equals Service.KNOX_PORTAL_UI, and KNOX_MESSENGER equals
         * Service.KNOX_MESSANGER. An edit to one should be weighed against its twin.
         */
        public static abstract class Internal {
            public static final String MOBILE_SINGLE = "bae9b69e8e4f5dbb1165a2aaa2bee435c43e0a1e7a3aaa6686c3781e1e47d788";
            public static final String KNOX_PORTAL_UI = "b715ba3d690f60ed9c4c30449f947e96fafcf51b631681361b409e9b4a96d802";
            public static final String KNOX_MESSENGER = "a3fb8aa668a9f7fd2e1bcb765eb8c0d09759001141ad9c71a10352ee831db71b";
        }

        /**
         * Besides the Widget group, this holds service constants, three of which share values with
         * Internal.
         */
        public static abstract class Service {
            public static final String GROUP_PLAY = "f104a3456a8e3f0891c08658b4b725be654fd752f0da4e8abc62cd23c25799e5";
            public static final String CHAT_ON = "fca498448d2b42b6bf376f4ff4bc30a90b839c71f80d295f8659b95abd0203f3";
            public static final String PEN_UP = "89529d8e3c0199be3e3961398c055cafaf6d68999a6aa486ed6d98cf629c3437";
            public static final String SAMSUNG_APPS = "057f8f9f5ef1f5d5b959353ee000543bf16c1dae0feb85aeaa401e471d9635d4";
            /**
             * SAMSUNG_HEALTH, SAMSUNG_PAY and SAMSUNG_PAY_GEAR hold three different values, so
             * matching one never matches the others.
             */
            public static final String SAMSUNG_HEALTH = "1233e524a113224b80b222f92769509efb94f149179c4c00f6af670ba6ed80ef";
            public static final String SAMSUNG_PAY = "6427ef9cd5974d273e961f6c0784be73522700f1d6e62f91633373b274590ce7";
            public static final String SAMSUNG_PAY_GEAR = "e19ec9b3695c067ba46b0fe5c7ee10d6c81cd68397f46c7c13f71219429a007d";
            /**
             * KIDS_MODE_INSTALLER and KIDS_MODE are distinct, so an installer check and a mode
             * check never match the same value.
             */
            public static final String KIDS_MODE_INSTALLER = "8b343c8a1590a693789fcbbce6692e9ccb0019b3915bb140f24c75447f0b620b";
            public static final String KIDS_MODE = "7ecfa69602b06899dc51a0f5bc04cf111077394c3986de44ec1e430630dcc3ff";
            /**
             * Same value as Internal.KNOX_MESSENGER; the two names differ in spelling, so code
             * must use each name exactly as declared.
             */
            public static final String KNOX_MESSANGER = "a3fb8aa668a9f7fd2e1bcb765eb8c0d09759001141ad9c71a10352ee831db71b";
            /**
             * Same value as Internal.MOBILE_SINGLE.
             */
            public static final String KNOX_PORTAL = "bae9b69e8e4f5dbb1165a2aaa2bee435c43e0a1e7a3aaa6686c3781e1e47d788";
            public static final String KNOX_PORTAL_UI = "b715ba3d690f60ed9c4c30449f947e96fafcf51b631681361b409e9b4a96d802";
            /**
             * Unique within this class, unlike the KNOX_PORTAL and KNOX_PORTAL_UI values above it.
             */
            public static final String KNOX_PORTAL_EMAIL_STUB= "8ee5555712a63aaee30ba7a5d7b196fe394acdc78dca311124fc7fe6c362b8e9";
            public static final String SCRAPBOOK = "ed95f2a1cbc9959ca68f1e20a74e22f563401c985e6d6e7edd025c6a07672d84";
            public static final String S_VOICE = "8f9e552fe19459a173964d53923a9085a5374d8b388140500bc2b084d0079d56";
            public static final String SAMSUNG_WALLET = "ebb9145ab15a8cbc394f03f8abf064b2060d230ca3238670f96000cdae471098";

            /**
             * Three providers, each with an _AP and an _AT constant; all six values are distinct,
             * so each suffix needs its own check.
             */
            public abstract static class Widget{
                public static final String ACCU_WEATHER_AP = "2f24f47ee2775efe7054f045098256fea3128e60a18a6b9700e2f8d1ae14ed16";
                public static final String ACCU_WEATHER_AT = "7d10987becf61e451951cdab7c1db419a880eb41d312caf201e5d139b03ffe7d";
                public static final String CMA_WEATHER_AP = "b11d5ed9441e45faee9193d4ac9eacec7989cb07d7ed5860fb5e3574d884017b";
                public static final String CMA_WEATHER_AT = "95e97963c89cd58f30386ab508cb7517c68b7d4d7c5a9d2903599bf0d457faad";
                public static final String K_WEATHER_AP = "b81d6ca5be19e41ec613367ede529c3d646b77f7f3d652551b99c8eabfb48f16";
                public static final String K_WEATHER_AT = "d18d0484d50af3855b223499f9f1c048ce31f85532bfd1c5641bdd9a285d080f";

            }
        }
        /**
         * Holds one constant, distinct from Application.EMAIL and its older variants.
         */
        public static abstract class Watch {
            public static final String EMAIL = "3f7727890e292abe5df148ee4d1b728778741261883b6686e3e9e167e08ec99d";

        }
    }

    /**
     * All 22 values in this group are distinct from each other and from the other groups.
     */
    public static abstract class ThirdParty {
        public static final String KAKAO_TALK = "7cb5778575601d82ed0768fd4b461662289d67cf2fed06f17a47cc6e9ba5a483";
        public static final String VIVER = "904c419a1f913ba1e408afecda69e213afaa3213836ef05822f2cfde95bfa4ed";
        /**
         * WHATS_APP's name also appears in five region lists in DefaultOnAppList; those lists read
         * PackageName, so this value does not feed them.
         */
        public static final String WHATS_APP = "04a1f5ddc4e1c6d0f4b29c1a47e8f0dbf56d3303995bdce4d6e0311afeb4d001";
        public static final String QQ = "1d47ed0aadf712ce2c80eb1fc2939439e5095e025bb35d76977f2207ca184434";
        public static final String WE_CHAT = "1e34be275f0d4ffef3767a0ebddb03d50b6e669ad4ba35dcc8e90d1813302b2b";
        public static final String FACEBOOK_MESSANGER = "29e4aa19541d6c1c2bfdae8331183c15790bab4c13e86ab3ff3ed65738c852cb";
        public static final String NAVER_LINE = "8ab3d13027d353c7d6cd2c554336e5e30e0104449fee256e4942417c8a9ad1fe";
        public static final String TELEGRAM = "c9d1614367038910661973fc6db7294545302ed0bf4bcdaeb83da98960cdece5";
        public static final String FACEBOOK = "1191b6d2199790c5bad2b8c3d678c2aa41a23e2809ce7aa9fbec8778bc5c2973";
        public static final String INSTAGRAM = "1b707952995acc2fa233c12791f7f15b9add64d7b787d89aa78aac435ba25f32";
        public static final String TWITTER = "e2e7f0db7f83fdf6e77307c76c52171d99ca13fd8078a04423f7197440310808";
        public static final String BAND = "459721878b4bb2d2c2155d1a3b940553c9707bacd082672c8dda67930ea5ef47";
        public static final String SNAP_CHAT = "5bb4ee3ca0497e250462cb9c18d75a4d96659d2870bf268c0b09de5ba09df8dc";
        public static final String PLUU_PACKAGE_VIEWER = "aae5f4eb819ab726f6a3a6eaa8c71be3cdf68430af7b17f0292f8b78da2cb6ba";
        public static final String AMAZON_PRELOADER = "4d243ab199a843e9638799ab3d1a455f3f1c3f99cf98ce0e9db0ad69aa5f0ed3";
        public static final String DROPBOX = "9385b382f4b44b0de3b7022dc6fbfbb70f0f5bbcdfc469e6bd2b3555c48b753f";
        public static final String SONY_MUSIC = "c788e5256b510dfbd474dbbf65471cc1319932af3f1f6e7eaae465dd9cc9d64a";
        /**
         * The four MESSAGE_* constants each hold their own value and differ from Google.MESSAGE
         * and Samsung.Application.MESSAGE.
         */
        public static final String MESSAGE_HTC = "13fbdcac7fc27ae325614039e614c1f46120e1381ec1005aa0ae0caa8b7acf8b";
        public static final String MESSAGE_LG = "8816ebc1fc86dfbb72bb5c6ac9a88a49a60cd886f0be6d9b5cc049b1f219cd58";
        public static final String MESSAGE_SONY_ERICSSON = "16744dd0f7e62d6d50323c21508ae6bb4c32789fea10614a1df41acf04f7f459";
        public static final String MESSAGE_PANTECT = "02c9bac1891c881af9484d49bbca8be9297418e02fcb1a387f651e87145a181e";
        public static final String DIO_DICT_4 = "31188488cbf354ebbad93be1656dd1a5017c663e9edcc99f4dcf8c1e557783d0";

    }
    /**
     * EMAIL and EMAIL_PROVIDER are distinct, and neither equals any other EMAIL constant in this
     * class.
     */
    public static abstract class Docomo {
        public static final String EMAIL = "090666e3c4d2957daf2d683859a21eee8343a3415f32abe949d030ed01a46f7c";
        public static final String EMAIL_PROVIDER = "bf9ca2f65074d0d753c41ccfb3201b8d3f9d52904ec431fc2063a64c3629d382";
    }

    /**
     * Member names match those DefaultOnAppList.SKT_2 takes from PackageName, but that list reads
     * PackageName, so editing a value here does not change the list.
     */
    public static abstract class SKT {
        public static final String TCA = "46c25aa6ac7178458d4c219ab835e39b8b9cfe4b28c989cf8013e3fc10aea89d";
        public static final String NATE_ON = "c7d083484e2362b0da89e8f5583a56c76772430555f1c16fbded7bd7a765f350";
        public static final String T_DIALER = "3e8c8b76d9754f4e1b1d5ce17c8ecb104f07fe87f32432477eada4eda8a8303f";
        public static final String T_MESSAGE = "c33340c961309b045084ec45e373124a411adbc66d42c7372656da8f1c87c656";
    }

    /**
     * Two distinct constants, shared with no other group.
     */
    public static abstract class KDDI {
        public static final String DISASTER_ALERT = "4b61cb5bd3c26576ad3b64e7092ccf82c26c67fb6057805eafdd255f5f283fc5";
        public static final String MARKET = "bda5f69cc549749523768df413bf552dd0b1518c77f9bdcb343076479a519904";
    }

    /**
     * Single constant, unique across the class.
     */
    public static abstract class KT {
        public static final String WHO_WHO = "a8bb24415272c173bee9d76d5910076382566f38fccea7f12d34caef315b1888";
    }

    /**
     * MESSAGE differs from every other MESSAGE constant declared here.
     */
    public static abstract class Vivo {
        public static final String MESSAGE = "4811b75e35992a5d44dd0729f0c1f4c6dd1c0b22ff6039a242dadda84c7d7e2d";
    }
}
