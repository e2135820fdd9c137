/*
 * Runs a soccer training game with three modes (penalty shoot-out, free kick and corner kick),
 * plus its splash, menu, help, about, pause and sound screens, on a full-screen canvas. A
 * background thread in run() advances a state machine about every 100 ms and updates the active
 * mode's movement and rules. paint() draws whichever screen gameState selects, and keyPressed()
 * changes the same fields from the event thread. The menus set trainingMode and hoboChosen,
 * STATE_LOADING builds that mode's sprites, and STATE_GAME plays five rounds into five-slot result
 * arrays. A three-record RecordStore keeps the sound flag, a score table and training progress.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

/**
 * This one object is both the drawing surface and the game thread's Runnable. run(), paint() and
 * the key callbacks read and write the fields below directly, with no locking, so a new field
 * shared between ticks and key handling follows the same pattern.
 */
public class SoccerGameCanvas extends FullCanvas implements Runnable {
    /**
     * Reused for each MIDI resource in turn. Each Player is created from the stream that is
     * current at that moment, and after construction this field refers only to the last stream
     * opened.
     */
    private InputStream midiStream;
    /**
     * The goal and miss jingles start at most once per round, guarded by mediaStarted. Both are
     * prefetched in the constructor before any round begins.
     */
    private Player goalPlayer;
    private Player missPlayer;
    /**
     * Menu music. It loops until stopped, is started from run() on every menu tick while sound is
     * on, and is stopped when the loading screen is painted or the sound menu is confirmed.
     */
    private Player startPlayer;
    /**
     * One-shot latch that lets a goal or miss player start only once per round, even though the
     * result checks run on every tick. Every reset*Round method and the menu transitions clear it.
     */
    boolean mediaStarted = false;
    /**
     * Tick divider for the free-kick power meter: power changes only when ++animCounter exceeds
     * animLimit. animLimit starts at 2 and drops by one after each finished free kick or corner.
     * The first kick therefore changes power every 3 ticks, the second every 2, and from the third
     * on every tick, because a limit of 0 or below is always passed. The corner aim arrow compares
     * its own counter in run() with the same limit.
     */
    private int animCounter = 0;
    private int animLimit = 2;
    /**
     * Logical screen size, clamped from below to 176 x 208 in the constructor. The help paging,
     * centred boxes and soft-key icons are computed from these values, not from the real canvas
     * size.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;
    private Thread gameThread = null;
    private GameMIDlet midlet = null;
    private Font smallFont = null;
    private Font mediumFont = null;
    private Font defaultFont = null;
    private Random randomA = null;
    /**
     * Values of appState. hideNotify switches it to OFF, which freezes all game logic in run() and
     * makes paint() show the interrupted screen until the '*' key, KEY_STAR, is pressed.
     */
    private final byte ON = 1;
    private final byte OFF = 0;
    private byte appState = ON;
    /**
     * Starts at 0, which no case in run() or paint() handles. The thread started in the
     * constructor therefore idles until gameState is set to STATE_SPLASH at the end of
     * construction.
     */
    private byte gameState = 0;
    /**
     * Return target for the help, about and sound screens, whose soft-right key jumps to it; -1
     * means no target. prevState keeps an older target when help is opened from the pause menu,
     * and backMainMenu resets both to -1.
     */
    public byte nextState = -1;
    public byte prevState = -1;
    /**
     * Negative key codes are the device codes for the soft keys and the navigation keys. The
     * handlers compare keyCode against them directly instead of mapping to game actions.
     */
    private final short KEY_SOFT_LEFT = -6;
    private final short KEY_SOFT_RIGHT = -7;
    private final short KEY_UP = -1;
    private final short KEY_DOWN = -2;
    private final short KEY_LEFT = -3;
    private final short KEY_RIGHT = -4;
    private final short KEY_FIRE = -5;
    private final short KEY_AUX = -10;
    /**
     * Digit keys arrive as their character codes ('2' is 50, '8' is 56, and so on). The handlers
     * treat 2, 4, 6 and 8 like up, left, right and down, and 5 like fire.
     */
    private static final int KEY_NUM2 = 50;
    private static final int KEY_NUM4 = 52;
    private static final int KEY_NUM5 = 53;
    private static final int KEY_NUM6 = 54;
    private static final int KEY_NUM8 = 56;
    /**
     * gameState values. Only states that run(), paint() or keyPressed() switch on have any
     * behaviour; a value with no case there leaves the canvas doing nothing.
     */
    private final byte STATE_LOADING = 2;
    private final byte STATE_SPLASH = 3;
    private final byte STATE_MENU = 4;
    private final byte STATE_TRAINING_SELECT = 41;
    private final byte STATE_PLAYER_SELECT = 42;
    private final byte STATE_SOUND = 5;
    private final byte STATE_HELP = 6;
    private final byte STATE_SOUND_MENU = 7;
    private final byte STATE_OPTIONS = 8;
    private final byte STATE_MANUAL = 9;
    private final byte STATE_GAME = 10;
    private final byte STATE_RESULT = 11;
    private final byte STATE_RANKING = 12;
    private final byte STATE_GAME_OVER = 13;
    private final byte STATE_PAUSE = 14;
    private final byte STATE_INPUT_NAME = 15;
    private final byte STATE_ABOUT = 16;
    /**
     * Sound on/off preference. It is loaded from record 1 at startup and written back only by
     * exitGame through saveSoundData, and every jingle and the menu music check it before
     * starting.
     */
    private boolean soundOnOrOff = true;
    private final int FRAME_STEP = 1;
    private int splashTimer = 0;
    private Image splashImage = null;
    private Image welcomeImage = null;
    private Image menuImage = null;
    private Image cursorImage = null;
    private Image inactiveItemImage = null;
    private Image activeItemImage = null;
    private Image menuTextImage = null;
    private Image menuTextActiveImage = null;
    private Image voiceImage = null;
    private Image noVoiceImage = null;
    private Image voiceBgImage = null;
    private Image arrowImage = null;
    private Image okImage = null;
    private final int MM_NEW_GAME = 0;
    private final int MM_CONTINUE = 1;
    private final int MM_HELP = 2;
    private final int MM_ABOUT = 3;
    private final int MM_SOUND = 4;
    private final int MM_EXIT = 5;
    /**
     * Order of the main-menu rows: m_MMIndex is a position in this array and m_MMShowItem is the
     * MM_ code at that position, which processMainMenuInput dispatches on. Reordering this array
     * changes which action each highlighted row runs; the row labels themselves come from the menu
     * images.
     */
    private int[] MainMenuItemCodes = new int[]{MM_NEW_GAME, MM_SOUND, MM_HELP, MM_ABOUT, MM_EXIT};
    private String[] MainMenuItems = new String[]{"新  游  戏", "继续游戏", "游戏帮助", "游戏关于", "游戏排行", "退出游戏"};
    private String[] trainingItems = new String[]{"点球训练", "任意球训练", "角球训练"};
    private int selectedIndex = 0;
    private int loadingIndex = 102;
    private int saveIndex = 0;
    /**
     * m_MMIndex is the highlighted row, from 0 to MainMenuItemCodes.length - 1 with wrap-around.
     * m_MMShowItem caches MainMenuItemCodes[m_MMIndex] and must be refreshed whenever the index
     * changes.
     */
    private int m_MMIndex = 0;
    private int m_MMShowItem = 0;
    /**
     * Selected row on the sound menu: 0 means sound on and 1 means sound off. loadMenuImages sets
     * it from soundOnOrOff.
     */
    private int m_SoundMenuRadio = 0;
    /**
     * Selected entry of the five-entry pause menu, 0 to 4 with wrap-around.
     */
    private int m_pauseSelect = 0;
    /**
     * Training menu selection, 0 to 2, mapped to MODE_PENALTY, MODE_FREE_KICK and MODE_CORNER when
     * confirmed.
     */
    private int trainingIndex = 0;
    static byte storeGGM;
    static byte storeSGM;
    static final byte MENU_NUM = 6;
    /**
     * Name of the RecordStore opened by every load and save method. Each open passes true, so the
     * store is created on first use.
     */
    private String RECORD_STORE = "GameRecord";
    private final int MAX_MODEL = 5;
    /**
     * Score table kept in record 2 as five pairs of int score and UTF name; a freshly created
     * store fills every pair with 0 and "N/A".
     */
    private String[] m_MMUserName = new String[5];
    private int[] m_MMUserScore = new int[5];
    private int m_MMCurrentUserModel = 0;
    private final int MAX_NO = 6;
    /**
     * Training progress saved in record 3. drawPenalty moves it from 0 to 1 when the penalty
     * training is passed, and drawFreeKick from 1 to 2 when the free kick is passed. A passed free
     * kick therefore only counts after the penalty.
     */
    private int m_score = 0;
    /**
     * True once the record store held any record at startup, and after any return to the main menu
     * through backMainMenu.
     */
    private boolean haveSave = false;
    /**
     * Number of loader passes. run() calls the mode's load method on every tick of STATE_LOADING
     * and enters STATE_GAME on the pass where loadCounter, before its increment, equals 20. That
     * is 21 passes in all, and drawLoading uses the same ratio for its bar.
     */
    private final int LOAD_COUNTER = 20;
    private int loadCounter = 0;
    /**
     * Offset of the scrolling checkerboard, cycled from 0 down to -15 by drawFrameBackground.
     */
    private int scroll_x = 0;
    /**
     * Paging for the help and about screens. Keys move helpHigh or infoPageUp by lineDistance,
     * never past pageBegin, and only while the text still extends below pageEnd (screen height
     * minus 20, set in the constructor).
     */
    private int lineDistance = 20;
    private int pageBegin = 30;
    private int pageEnd = 100;
    private int helpHigh = pageBegin;
    private int infoPageUp = pageBegin;
    private String[] strHelp = new String[]{
        " -@=帮助=@-",
        " 应用简介:",
        " 足球游戏",
        " 三种模式，两个人物选择",
        " 战胜电脑，挑战自我",
        " 使用说明:",
        " 1.点球模式：战胜电脑！",
        " 2.任意球模式：进3个算赢",
        " 3.角球模式：进3个算赢",
        " 操作说明:",
        " 1.方向键控制方向，",
        " 2.中键为射门"
    };
    private String[] strInfo = new String[]{
        " -@=关于=@-",
        " 示例公司中国地区",
        " 独家发行",
        " www.publisher.example",
        " 客服电话及邮箱：",
        " 0000－0000000",
        " 10000000000",
        " customer@publisher.example",
        " 内容提供：示例科技"
    };
    /**
     * Three-letter name entry. currentChar cycles through character codes 65 to 90 (A to Z),
     * nameCharIndex counts confirmed letters, and keepName is built from nameChar1 to nameChar3
     * after the third confirmation.
     */
    private char nameChar1;
    private char nameChar2;
    private char nameChar3;
    private final int pointX = 80;
    private final int pointY = 60;
    private int nameCharIndex;
    private int currentChar;
    private boolean hexiekey = false;
    private boolean haveInputName = false;
    public String keepName = "";
    /**
     * trainingMode selects which load, update and draw path the loader, run() and paint() take. It
     * is set on the training menu and kept across continueGame.
     */
    private final byte MODE_PENALTY = 1;
    private final byte MODE_FREE_KICK = 2;
    private final byte MODE_CORNER = 3;
    private byte trainingMode = MODE_PENALTY;
    private Image playerOneImage;
    private Image playerTwoImage;
    private Image choiceBgImage;
    private Image choiceImage;
    private Image noChoiceImage;
    /**
     * Character picked on the player-select screen. It decides which image sheets the free-kick
     * and corner loaders use and, in the penalty mode, which sprite pair belongs to the user.
     */
    private boolean hoboChosen = true;
    /**
     * Fixed-point values produced by FixedMath: the two angles are in radians, and the speeds are
     * per-tick displacements that are converted back with FixedMath.toInt before sprites are
     * moved.
     */
    int shotAngle;
    int shadowAngle;
    int ballSpeedX;
    int ballSpeedY;
    int shadowSpeedX;
    int shadowSpeedY;
    int keeperSpeedX;
    int keeperSpeedY;
    int tempX;
    int tempY;
    int tempZ;
    /**
     * Free-kick launch parameters set by setKickSpeed. kickSpeedX and kickSpeedY scale the linear
     * terms of the trajectory in run(), and kickCurve its squared sideways term.
     */
    int kickSpeedX = 0;
    int kickSpeedY = 0;
    int flightDistance = 0;
    /**
     * Paint counters for the advertising boards and crowd animation, reset at the start of each
     * round.
     */
    int adFrameCounter = 0;
    int audienceFrameCounter = 0;
    /**
     * Scalar penalty ball speed in pixels per tick, which aimShot splits into x and y parts.
     */
    public int ballSpeed = 15;
    private int fieldWidth;
    private int fieldHeight;
    /**
     * Penalty round flags. keeperSaved and goalScored come from collisions, goalFinished and
     * saveFinished mark the end of the ball's settle or rebound, and keeperMoved and shotAimed
     * make the computer choose its dive or its shot only once per round.
     */
    private boolean keeperSaved;
    private boolean goalScored;
    private boolean shotMissed;
    private boolean goalFinished;
    private boolean saveFinished;
    private boolean penaltyOver;
    private boolean keeperMoved;
    private boolean shotAimed;
    /**
     * Penalty progress: the index of the next user shot and of the next computer shot, each 0 to
     * 5. The result arrays store -1 for not taken, 0 for a goal and 1 for a save, and drawPenalty
     * draws 1 red and 0 green.
     */
    int playerShotIndex;
    int cpuShotIndex;
    int spareCounter;
    int spareTimer;
    int[] playerResults;
    int[] cpuResults;
    /**
     * Frame sequences for the keepers. The dive sequences are applied when a keeper commits to a
     * side, standSequence when it stays central, and idleSequence when a penalty round resets.
     */
    private final int[] diveRightSequence = new int[]{0, 1, 4, 4, 4, 5, 5, 5};
    private final int[] diveLeftSequence = new int[]{0, 1, 7, 7, 7, 8, 8, 8};
    private final int[] standSequence = new int[]{0, 1, 1, 1, 2, 2, 0, 0, 0, 0, 0, 0, 0, 0};
    private final int[] idleSequence = new int[]{0, 1, 2, 2, 1, 1, 2, 2};
    /**
     * Penalty shot direction chosen by the user: 1 left, 2 centre, 3 right. These are the same
     * codes that aimShot and moveKeeper accept.
     */
    int shotDirection;
    int frameCount;
    int reboundCounter;
    /**
     * True while the user takes the penalty and the computer keeps goal. resetPenaltyRound flips
     * it, so turns alternate, starting with the user.
     */
    boolean playerTurn;
    boolean netShaken = false;
    int turnCount;
    /**
     * The user's dive choice while keeping goal: 1 left, 2 stay, 3 right.
     */
    int keeperDirection;
    Image goalImage;
    Image netImage;
    Image audienceImage;
    Image adImage;
    Image upLightImage;
    Image upAdImage;
    Image bannerImage;
    Image directionImage;
    Image babbyShootImage;
    Image hoboKeeperImage;
    GameSprite directionSprite;
    GameSprite upAdSprite;
    GameSprite upLightSprite;
    GameSprite babbyShooterSprite;
    GameSprite hoboKeeperSprite;
    GameSprite keeperShadowSprite;
    GameSprite goalSprite;
    GameSprite netSprite;
    GameSprite audienceSprite;
    GameSprite leftAdSprite;
    GameSprite rightAdSprite;
    /**
     * Free-kick spot, derived from positionSprite's x when the spot is confirmed: x 20 gives 1, x
     * 80 gives 2 (the default) and x 140 gives 3.
     */
    int kickPosition = 2;
    Image arrowMarkImage;
    Image fieldImage;
    Image ballImage;
    Image ballShadowImage;
    Image shooterImage;
    Image keeperImage;
    Image wallImage;
    Image aimImage;
    Image positionImage;
    Image powerImage;
    Image hintImage;
    Image panelImage;
    Image frameImage;
    GameSprite ballSprite;
    GameSprite shadowSprite;
    GameSprite shooterSprite;
    GameSprite keeperSprite;
    GameSprite wallSprite;
    GameSprite markerSprite;
    GameSprite flagSprite;
    GameSprite cornerFlagSprite;
    GameSprite aimSprite;
    GameSprite positionSprite;
    /**
     * Free-kick aim: -1 left, 0 centre, 1 right. It also places aimSprite at x 30, 80 or 130 and
     * decides the keeper's dive.
     */
    int aimDirection;
    int bounceCounter;
    /**
     * One slot per free kick: 1 for a goal, -1 for a miss, 0 for a kick not yet taken.
     * checkFreeKickResult sums the slots.
     */
    int[] freeKickResults = new int[]{0, 0, 0, 0, 0};
    int freeKickIndex = 0;
    boolean freeKickGoal;
    boolean ballOut;
    boolean powerFalling;
    boolean powerLocked;
    boolean hitWall;
    boolean keeperCaught;
    boolean hitPost;
    boolean ballInNet;
    boolean wallJumped;
    boolean wallMoved;
    boolean bounceSet;
    boolean freeKickPassed;
    boolean freeKickFailed;
    boolean keeperDived;
    SpriteGroup sceneGroup;
    int kickTimer;
    int kickCount;
    int kickDelay;
    int highScore;
    int x_offset;
    int y_offset;
    int ballX;
    int ballY;
    int flightTime;
    int curveStart;
    int curveAmount;
    /**
     * 0 while the user picks the spot, 1 while aiming and charging power.
     */
    int freeKickStage;
    int shotCount;
    int aimAngle;
    int aimOffset;
    int roundCount;
    /**
     * Free-kick power, 0 to 5. run() sweeps it up and down until the kick starts, and the meter
     * highlights level 3 in green.
     */
    int powerLevel;
    int kickCurve;
    /**
     * Ticks since the kick. On strong kicks it pushes the ball's shadow further below the ball to
     * suggest height.
     */
    int shadowOffset;
    Random randomB;
    int randomSeed;
    private final byte SIDE_PLAYER = 0;
    private final byte SIDE_CPU = 1;
    boolean kicking;
    boolean ballKicked;
    /**
     * Horizontal pixels per tick of the free-kick keeper's dive: -8, 0 or 8.
     */
    int keeperStep = 0;
    Image cornerFieldImage;
    Image cornerBallImage;
    Image attackerImage;
    Image cornerExtraImage;
    Image cornerKeeperImage;
    Image cornerDirectionImage;
    Image cornerShadowImage;
    Image cornerArrowImage;
    Image cornerGoalImage;
    Image upDownImage;
    GameSprite attackerNear;
    GameSprite attackerMiddle;
    GameSprite attackerFar;
    GameSprite cornerBallSprite;
    GameSprite cornerKeeperSprite;
    GameSprite cornerDirectionSprite;
    GameSprite cornerGoalSprite;
    GameSprite headerDirectionSprite;
    GameSprite cornerShadowSprite;
    SpriteGroup cornerGroup;
    Thread cornerThread;
    boolean cornerStarted;
    boolean cornerKicked;
    boolean cornerReady;
    boolean heading;
    boolean ballHeaded;
    boolean cornerGoal;
    boolean cornerFinished;
    boolean cornerSaved;
    boolean keeperReacted = false;
    boolean keeperJumped;
    boolean ballLanded;
    boolean cornerPassed;
    boolean cornerFailed;
    boolean directionForward = true;
    /**
     * Squared-time coefficient of the corner trajectory. setCornerSpeed reassigns it on every
     * flight tick.
     */
    int gravity;
    int headerTimer;
    int headerCount;
    /**
     * Corner flight state: launch speeds, the ball position computed this tick, and the tick count
     * since the kick.
     */
    int cornerSpeedX = 0;
    int cornerSpeedY = 0;
    int cornerBallX = 0;
    int cornerBallY = 0;
    int cornerTime = 0;
    /**
     * One slot per corner: 1 for a goal, -1 for a miss, 0 for a corner not yet taken.
     */
    int[] cornerResults = new int[]{0, 0, 0, 0, 0};
    int cornerIndex = 0;

    /**
     * Creates the MIDI players, fixes the logical screen size and fonts, sets the initial game
     * values, and then starts the game thread and loads the splash screen.
     */
    public SoccerGameCanvas(GameMIDlet midlet) {
        this.midlet = midlet;
        // All three players are created and prefetched inside one try block. If any step throws,
        // the exception is swallowed and every player not yet created stays null; each use skips a
        // null player.
        try {
            midiStream = getClass().getResourceAsStream("goal.mid");
            goalPlayer = Manager.createPlayer(midiStream, "audio/midi");
            goalPlayer.prefetch();
            midiStream = getClass().getResourceAsStream("false.mid");
            missPlayer = Manager.createPlayer(midiStream, "audio/midi");
            missPlayer.prefetch();
            midiStream = getClass().getResourceAsStream("start.mid");
            startPlayer = Manager.createPlayer(midiStream, "audio/midi");
            startPlayer.prefetch();
            // A loop count of -1 repeats the menu music until it is stopped.
            startPlayer.setLoopCount(-1);
        } catch (IOException e) {
        } catch (MediaException e) {
        }
        // The size is clamped only from below: a larger screen keeps its size, while a smaller one
        // is treated as 176 x 208.
        screenWidth = getWidth();
        if (screenWidth < 176) {
            screenWidth = 176;
        }
        screenHeight = getHeight();
        if (screenHeight < 208) {
            screenHeight = 208;
        }
        // Bottom limit for help and about text; 188 on a 208-pixel screen.
        pageEnd = screenHeight - 20;
        smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        mediumFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        defaultFont = Font.getDefaultFont();
        randomA = new Random();
        // Initial penalty, free-kick and corner values, largely the same ones that resetAllVar and
        // the reset*Round methods restore later.
        playerTurn = true;
        turnCount = 1;
        keeperSpeedX = 0;
        keeperSpeedY = 0;
        keeperMoved = false;
        shotAimed = false;
        // -1 marks a shot not yet taken; drawPenalty draws nothing for it.
        playerResults = new int[]{-1, -1, -1, -1, -1};
        cpuResults = new int[]{-1, -1, -1, -1, -1};
        shotCount = 0;
        reboundCounter = 0;
        // randomB must exist before startThread, because run() draws a random number from it as
        // soon as the thread starts.
        randomB = new Random();
        frameCount = 0;
        shotDirection = 2;
        ballKicked = false;
        keeperSaved = false;
        kicking = false;
        shotMissed = false;
        goalFinished = false;
        saveFinished = false;
        playerShotIndex = 0;
        cpuShotIndex = 0;
        keeperDirection = 2;
        randomB = new Random();
        powerLevel = 0;
        powerFalling = false;
        powerLocked = false;
        wallJumped = false;
        wallMoved = false;
        hitWall = false;
        keeperCaught = false;
        hitPost = false;
        ballInNet = false;
        bounceSet = false;
        freeKickPassed = false;
        freeKickFailed = false;
        ballOut = false;
        keeperDived = false;
        freeKickStage = 0;
        aimDirection = 0;
        bounceCounter = 0;
        shotCount = 0;
        aimAngle = 90;
        aimOffset = 0;
        freeKickGoal = false;
        highScore = 200;
        x_offset = 0;
        y_offset = 0;
        flightTime = 0;
        shadowOffset = 0;
        cornerStarted = false;
        cornerKicked = false;
        heading = false;
        ballHeaded = false;
        cornerFinished = false;
        cornerGoal = false;
        cornerSaved = false;
        keeperJumped = false;
        ballLanded = false;
        cornerPassed = false;
        cornerFailed = false;
        // The thread starts before the splash images exist. It does no work while gameState is
        // still 0, so loading can finish first.
        startThread();
        loadSplash();
        // Setting the state last means run() begins counting splash time only once the images and
        // menu resources are ready.
        gameState = STATE_SPLASH;
    }

    /**
     * Loads the penalty images on the first loader pass and builds the penalty scene. Images load
     * only while loadCounter is 0, but the sprites and sceneGroup below are rebuilt on every pass
     * of STATE_LOADING. The scene the game uses is therefore the one built on the last pass, from
     * images loaded on the first.
     */
    private void loadPenaltyResources() {
        // Requests a collection on every loader pass, before the images and sprites are created.
        System.gc();
        try {
            switch (loadCounter) {
                case 0:
                    fieldImage = Image.createImage("/DQ/footground.png");
                    ballImage = Image.createImage("/ball.png");
                    shooterImage = Image.createImage("/hobo.png");
                    keeperImage = Image.createImage("/xphgate.png");
                    ballShadowImage = Image.createImage("/ballshow.png");
                    directionImage = Image.createImage("/DQ/direction.png");
                    adImage = Image.createImage("/ad.png");
                    audienceImage = Image.createImage("/audience.png");
                    goalImage = Image.createImage("/DQ/door.png");
                    netImage = Image.createImage("/DQ/net.png");
                    arrowMarkImage = Image.createImage("/arrow.png");
                    babbyShootImage = Image.createImage("/babbyshoot.png");
                    hoboKeeperImage = Image.createImage("/hobogate.png");
                    upLightImage = Image.createImage("/DQ/uplight2.png");
                    upAdImage = Image.createImage("/DQ/upad.png");
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            System.out.println("NO image.FUCK!");
        }
        // The penalty layout is anchored to the field image. Ball and shadow are centred
        // horizontally and placed 75 and 80 pixels below the field's middle, with the shadow
        // shifted 2 pixels right.
        fieldWidth = fieldImage.getWidth();
        fieldHeight = fieldImage.getHeight();
        shadowSprite = new GameSprite(ballShadowImage);
        shadowSprite.setPosition((fieldWidth - ballShadowImage.getWidth()) / 2 + 2, fieldHeight / 2 + 80);
        ballSprite = new GameSprite(ballImage, 10, 10);
        ballSprite.setFrame(0);
        ballSprite.setPosition((fieldWidth - ballImage.getWidth()) / 2, fieldHeight / 2 + 75);
        // Both shooters and both keepers are created; drawPenalty shows only one pair, depending
        // on hoboChosen and playerTurn.
        shooterSprite = new GameSprite(shooterImage, 16, 35);
        shooterSprite.setPosition(55, fieldHeight / 2 + 70);
        shooterSprite.setFrame(0);
        // Sets the rectangle that the kick test in run() checks against the ball.
        shooterSprite.setCollisionRect(8, 25, 8, 8);
        babbyShooterSprite = new GameSprite(babbyShootImage, 32, 32);
        babbyShooterSprite.setPosition(55, fieldHeight / 2 + 70);
        babbyShooterSprite.setFrame(0);
        babbyShooterSprite.setCollisionRect(8, 25, 8, 8);
        keeperSprite = new GameSprite(keeperImage, 32, 32);
        keeperSprite.setFrame(0);
        keeperSprite.setPosition(75, 115);
        hoboKeeperSprite = new GameSprite(hoboKeeperImage, 32, 32);
        hoboKeeperSprite.setFrame(0);
        hoboKeeperSprite.setPosition(70, 115);
        // Arrow that shows the chosen side. It stays hidden until the user presses left or right,
        // and is hidden again when the kick starts.
        directionSprite = new GameSprite(directionImage, 11, 11);
        directionSprite.setPosition(68, 120);
        directionSprite.setFrame(0);
        directionSprite.setVisible(false);
        audienceSprite = new GameSprite(audienceImage, 176, 41);
        audienceSprite.setFrame(0);
        audienceSprite.setPosition(0, 32);
        leftAdSprite = new GameSprite(adImage, 80, 15);
        leftAdSprite.setFrame(0);
        leftAdSprite.setPosition(0, 123);
        rightAdSprite = new GameSprite(adImage, 80, 15);
        rightAdSprite.setFrame(2);
        rightAdSprite.setPosition(100, 123);
        netSprite = new GameSprite(netImage, 130, 60);
        netSprite.setFrame(1);
        netSprite.setPosition(23, 86);
        goalSprite = new GameSprite(goalImage);
        goalSprite.setPosition(23, 86);
        upAdSprite = new GameSprite(upAdImage, 120, 30);
        upAdSprite.setFrame(0);
        upAdSprite.setPosition(28, 52);
        upLightSprite = new GameSprite(upLightImage);
        upLightSprite.setPosition(28, 52);
        // Every penalty sprite goes into sceneGroup, which drawPenalty paints in a single call.
        sceneGroup = new SpriteGroup();
        sceneGroup.add(shooterSprite);
        sceneGroup.add(babbyShooterSprite);
        sceneGroup.add(ballSprite);
        sceneGroup.add(shadowSprite);
        sceneGroup.add(keeperSprite);
        sceneGroup.add(hoboKeeperSprite);
        sceneGroup.add(directionSprite);
        sceneGroup.add(goalSprite);
        sceneGroup.add(netSprite);
        sceneGroup.add(upAdSprite);
        sceneGroup.add(upLightSprite);
        sceneGroup.add(leftAdSprite);
        sceneGroup.add(rightAdSprite);
        sceneGroup.add(audienceSprite);
    }

    /**
     * Prepares the next penalty. It hands the kick to the other side, clears the round flags and
     * counters, puts ball, shadow, shooters and keepers back on their spots, and sets the net to
     * its resting frame 1. The result arrays and shot indices are left alone; keyPressed advances
     * the right index before calling this.
     */
    public void resetPenaltyRound() {
        mediaStarted = false;
        // Flipping here is what alternates user and computer kicks.
        playerTurn = !playerTurn;
        keeperSpeedX = 0;
        keeperSpeedY = 0;
        keeperMoved = false;
        shotAimed = false;
        netShaken = false;
        shotCount = 0;
        reboundCounter = 0;
        frameCount = 0;
        adFrameCounter = 0;
        audienceFrameCounter = 0;
        shotDirection = 2;
        ballKicked = false;
        keeperSaved = false;
        goalScored = false;
        kicking = false;
        shotMissed = false;
        goalFinished = false;
        saveFinished = false;
        shadowSprite.setPosition((fieldWidth - ballShadowImage.getWidth()) / 2 + 2, fieldHeight / 2 + 80);
        ballSprite.setPosition((fieldWidth - ballImage.getWidth()) / 2, fieldHeight / 2 + 75);
        shooterSprite.setPosition(55, fieldHeight / 2 + 70);
        shooterSprite.setFrame(0);
        babbyShooterSprite.setPosition(55, fieldHeight / 2 + 70);
        babbyShooterSprite.setFrame(0);
        keeperSprite.setFrame(0);
        keeperSprite.setPosition(75, 115);
        hoboKeeperSprite.setFrame(0);
        hoboKeeperSprite.setPosition(70, 115);
        keeperDirection = 2;
        keeperSprite.setFrameSequence(idleSequence);
        hoboKeeperSprite.setFrameSequence(idleSequence);
        netSprite.setFrame(1);
    }

    /**
     * Marks a goal when the ball touches the net above y 120. On the first touch the net shows
     * frame 0 and netShaken is set; every later call sets frame 1 again, so the net shakes for a
     * single frame. It runs every tick, and goalScored stays true until the round is reset.
     */
    public void checkPenaltyGoal() {
        if (ballSprite.collidesWith(netSprite, true) && ballSprite.getY() < 120) {
            goalScored = true;
            if (!netShaken) {
                netSprite.setFrame(0);
                netShaken = true;
            } else {
                netSprite.setFrame(1);
            }
        }
    }

    /**
     * Starts a keeper dive. Direction 1 sets a horizontal speed of -8 and the left dive sequence,
     * 2 sets speed 0 and the stand sequence, and 3 sets speed 8 and the right dive sequence. Other
     * values change nothing but still mark the keeper as moved. run() applies the speed only after
     * the ball has been kicked.
     */
    public void moveKeeper(int direction) {
        switch (direction) {
            case 1:
                keeperSpeedX = -8;
                // The animated keeper is keeperSprite when hoboChosen equals playerTurn and
                // hoboKeeperSprite otherwise, the same pairing drawPenalty uses for visibility.
                // For example, hoboChosen true with playerTurn false animates hoboKeeperSprite.
                if (hoboChosen) {
                    if (playerTurn) {
                        keeperSprite.setFrameSequence(diveLeftSequence);
                    } else {
                        hoboKeeperSprite.setFrameSequence(diveLeftSequence);
                    }
                } else if (!playerTurn) {
                    keeperSprite.setFrameSequence(diveLeftSequence);
                } else {
                    hoboKeeperSprite.setFrameSequence(diveLeftSequence);
                }
                break;
            case 2:
                keeperSpeedX = 0;
                if (hoboChosen) {
                    if (playerTurn) {
                        keeperSprite.setFrameSequence(standSequence);
                    } else {
                        hoboKeeperSprite.setFrameSequence(standSequence);
                    }
                } else if (!playerTurn) {
                    keeperSprite.setFrameSequence(standSequence);
                } else {
                    hoboKeeperSprite.setFrameSequence(standSequence);
                }
                break;
            case 3:
                keeperSpeedX = 8;
                if (hoboChosen) {
                    if (playerTurn) {
                        keeperSprite.setFrameSequence(diveRightSequence);
                    } else {
                        hoboKeeperSprite.setFrameSequence(diveRightSequence);
                    }
                } else if (!playerTurn) {
                    keeperSprite.setFrameSequence(diveRightSequence);
                } else {
                    hoboKeeperSprite.setFrameSequence(diveRightSequence);
                }
                break;
            default:
                break;
        }
        // Once set, run() stops picking a new random dive for the computer keeper until
        // resetPenaltyRound clears it.
        if (!keeperMoved) {
            keeperMoved = true;
        }
    }

    // Angles are converted to fixed-point radians: degrees * PI / 180.
    public void aimShot(int direction) {
        // Sets ball and shadow velocities for direction 1 (left, 60 degrees), 2 (centre, 90) or 3
        // (right, 55). The y speed is ballSpeed times the sine, e.g. 15 x sin 60 is about 13 per
        // tick. The x speed is ballSpeed times the cosine, negated for the left shot (15 x cos 60
        // = 7.5). The shadow's y speed uses a smaller angle, so the shadow climbs more slowly and
        // separates from the ball in flight.
        switch (direction) {
            case 1:
                shotAngle = FixedMath.div(FixedMath.mul(FixedMath.toFixed(60), FixedMath.PI), FixedMath.toFixed(180));
                shadowAngle = FixedMath.div(FixedMath.mul(FixedMath.toFixed(50), FixedMath.PI), FixedMath.toFixed(180));
                ballSpeedX = -FixedMath.mul(FixedMath.toFixed(ballSpeed), FixedMath.cos(shotAngle));
                shadowSpeedX = -FixedMath.mul(FixedMath.toFixed(ballSpeed), FixedMath.cos(shotAngle));
                ballSpeedY = FixedMath.mul(FixedMath.toFixed(ballSpeed), FixedMath.sin(shotAngle));
                shadowSpeedY = FixedMath.mul(FixedMath.toFixed(ballSpeed), FixedMath.sin(shadowAngle));
                break;
            case 2:
                shotAngle = FixedMath.div(FixedMath.mul(FixedMath.toFixed(90), FixedMath.PI), FixedMath.toFixed(180));
                shadowAngle = FixedMath.div(FixedMath.mul(FixedMath.toFixed(55), FixedMath.PI), FixedMath.toFixed(180));
                // For the centre shot the x part is 1 x cos 90, essentially zero, so the ball goes
                // straight up the screen.
                ballSpeedX = FixedMath.mul(FixedMath.toFixed(1), FixedMath.cos(shotAngle));
                shadowSpeedX = FixedMath.mul(FixedMath.toFixed(1), FixedMath.cos(shotAngle));
                ballSpeedY = FixedMath.mul(FixedMath.toFixed(ballSpeed), FixedMath.sin(shotAngle));
                shadowSpeedY = FixedMath.mul(FixedMath.toFixed(ballSpeed), FixedMath.sin(shadowAngle));
                break;
            case 3:
                shotAngle = FixedMath.div(FixedMath.mul(FixedMath.toFixed(55), FixedMath.PI), FixedMath.toFixed(180));
                shadowAngle = FixedMath.div(FixedMath.mul(FixedMath.toFixed(35), FixedMath.PI), FixedMath.toFixed(180));
                ballSpeedX = FixedMath.mul(FixedMath.toFixed(ballSpeed), FixedMath.cos(shotAngle));
                shadowSpeedX = FixedMath.mul(FixedMath.toFixed(ballSpeed), FixedMath.cos(shotAngle));
                ballSpeedY = FixedMath.mul(FixedMath.toFixed(ballSpeed), FixedMath.sin(shotAngle));
                shadowSpeedY = FixedMath.mul(FixedMath.toFixed(ballSpeed), FixedMath.sin(shadowAngle));
                break;
            default:
                break;
        }
        // Set once per round. In the computer's turn, run() calls aimShot only while this is
        // false, which fixes the computer's random direction. In the user's turn it is called
        // every tick, so the direction follows the keys until the kick.
        if (!shotAimed) {
            shotAimed = true;
        }
    }

    /**
     * Draws one penalty frame: field, animated boards and crowd, the sprite pair for the current
     * turn, a marker above the user's character, the GOAL text and two rows of result dots. After
     * the computer's fifth shot (cpuShotIndex 5) it draws the end banner and soft-key labels, and
     * records progress if the user passed. It also counts frameCount.
     */
    public void drawPenalty(Graphics g) {
        g.drawImage(fieldImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.setColor(0, 255, 255);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        // Incrementing before the comparison makes the boards advance on every sixth paint and the
        // crowd on every third; both counters reset with each round.
        if (++adFrameCounter > 5) {
            leftAdSprite.nextFrame();
            rightAdSprite.nextFrame();
            upAdSprite.nextFrame();
            adFrameCounter = 0;
        }
        if (++audienceFrameCounter > 2) {
            audienceSprite.nextFrame();
            audienceFrameCounter = 0;
        }
        // Shows keeperSprite and shooterSprite when hoboChosen equals playerTurn, and the hobo
        // keeper with the babby shooter otherwise.
        if (hoboChosen) {
            if (playerTurn) {
                hoboKeeperSprite.setVisible(false);
                babbyShooterSprite.setVisible(false);
                keeperSprite.setVisible(true);
                shooterSprite.setVisible(true);
            } else {
                hoboKeeperSprite.setVisible(true);
                babbyShooterSprite.setVisible(true);
                keeperSprite.setVisible(false);
                shooterSprite.setVisible(false);
            }
        } else if (!playerTurn) {
            hoboKeeperSprite.setVisible(false);
            babbyShooterSprite.setVisible(false);
            keeperSprite.setVisible(true);
            shooterSprite.setVisible(true);
        } else {
            hoboKeeperSprite.setVisible(true);
            babbyShooterSprite.setVisible(true);
            keeperSprite.setVisible(false);
            shooterSprite.setVisible(false);
        }
        // The ball's frames advance only while it is in flight, and stop once a goal is scored.
        if (ballKicked && !goalScored) {
            ballSprite.nextFrame();
        }
        sceneGroup.paint(g, 0, 0);
        // The marker sits over the user's character: the shooter while the user kicks, the keeper
        // while the user keeps goal. The offsets are tuned to each sprite's frame size.
        if (hoboChosen) {
            if (playerTurn) {
                g.drawImage(arrowMarkImage, shooterSprite.getX() + 4, shooterSprite.getY() - 10, Graphics.TOP | Graphics.LEFT);
            } else {
                g.drawImage(arrowMarkImage, hoboKeeperSprite.getX() + 12, hoboKeeperSprite.getY() - 10, Graphics.TOP | Graphics.LEFT);
            }
        } else if (playerTurn) {
            g.drawImage(arrowMarkImage, babbyShooterSprite.getX() + 5, babbyShooterSprite.getY() - 10, Graphics.TOP | Graphics.LEFT);
        } else {
            g.drawImage(arrowMarkImage, keeperSprite.getX() + 12, keeperSprite.getY() - 10, Graphics.TOP | Graphics.LEFT);
        }
        if (goalScored) {
            g.setColor(255, 0, 0);
            g.drawString("GOAL!!!", 70, 145, Graphics.TOP | Graphics.LEFT);
        }
        g.setColor(0, 0, 255);
        g.drawString("p  1", 95, 2, Graphics.TOP | Graphics.LEFT);
        g.drawString("cpu", 95, 11, Graphics.TOP | Graphics.LEFT);
        // Top row is the user's shots and second row the computer's, 9 pixels apart from x 120:
        // red for 1 (saved), green for 0 (goal), nothing for -1.
        for (int i = 0; i <= 4; i++) {
            if (playerResults[i] == 1) {
                g.setColor(255, 0, 0);
                g.fillArc(120 + i * 9, 5, 8, 8, 0, 360);
            } else if (playerResults[i] == 0) {
                g.setColor(0, 255, 0);
                g.fillArc(120 + i * 9, 5, 8, 8, 0, 360);
            }
        }
        for (int i = 0; i <= 4; i++) {
            if (cpuResults[i] == 1) {
                g.setColor(255, 0, 0);
                g.fillArc(120 + i * 9, 15, 8, 8, 0, 360);
            } else if (cpuResults[i] == 0) {
                g.setColor(0, 255, 0);
                g.fillArc(120 + i * 9, 15, 8, 8, 0, 360);
            }
        }
        // cpuShotIndex reaches 5 only after the tenth kick, because the user shoots first and
        // keyPressed stops advancing it past 5.
        if (cpuShotIndex == 5) {
            g.setColor(255, 0, 0);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.drawString("重玩", 150, 180, Graphics.TOP | Graphics.LEFT);
            g.drawString("返回", 5, 180, Graphics.TOP | Graphics.LEFT);
            drawWrapFrame(g, 50, 130, 80, 30);
            g.setColor(0, 255, 0);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            if (isPenaltyPassed()) {
                g.drawString("训练通过", 55, 135, Graphics.TOP | Graphics.LEFT);
                // Progress moves from 0 to 1 and is saved once; later paints see m_score 1 and
                // skip the write.
                if (m_score == 0) {
                    m_score = 1;
                    saveProgress(RECORD_STORE);
                }
            } else {
                g.drawString("重新来过", 55, 135, Graphics.TOP | Graphics.LEFT);
            }
        }
        frameCount++;
    }

    /**
     * Decides the shoot-out by comparing saves, since a goal is stored as 0 and a save as 1: the
     * user passes when their shots were saved no more often than the computer's. For example, user
     * results {0,0,1,0,0} sum to 1 and computer results {0,1,1,0,0} to 2, so 1 <= 2 passes, and a
     * tie also passes. drawPenalty calls it only when cpuShotIndex is 5; entries still at -1 would
     * lower a sum.
     */
    public boolean isPenaltyPassed() {
        int playerSum = 0;
        int cpuSum = 0;
        for (int i = 0; i < 5; i++) {
            playerSum += playerResults[i];
        }
        for (int i = 0; i < 5; i++) {
            cpuSum += cpuResults[i];
        }
        if (playerSum <= cpuSum) {
            return true;
        }
        return false;
    }

    /**
     * Loads the free-kick images on the first loader pass and rebuilds the scene on every pass,
     * like the penalty loader. hoboChosen picks the shooter and keeper sheets here, so the scene
     * holds a single shooter and a single keeper. Ball, shadow, wall and shooter get no position
     * here; keyPressed places them when the user confirms a spot.
     */
    private void loadFreeKickResources() {
        System.gc();
        try {
            switch (loadCounter) {
                case 0:
                    fieldImage = Image.createImage("/RY/footground.png");
                    ballImage = Image.createImage("/ball.png");
                    ballShadowImage = Image.createImage("/ballshow.png");
                    if (hoboChosen) {
                        shooterImage = Image.createImage("/hobo.png");
                        keeperImage = Image.createImage("/xphgate.png");
                    } else {
                        shooterImage = Image.createImage("/babby.png");
                        keeperImage = Image.createImage("/hobogate.png");
                    }
                    wallImage = Image.createImage("/nomowall.png");
                    aimImage = Image.createImage("/RY/zhunxing.png");
                    positionImage = Image.createImage("/RY/position.png");
                    powerImage = Image.createImage("/RY/power.png");
                    adImage = Image.createImage("/ad.png");
                    audienceImage = Image.createImage("/RY/audience.png");
                    goalImage = Image.createImage("/RY/doordoor.png");
                    netImage = Image.createImage("/RY/netnet.png");
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("No image!FUCK!");
        }
        // The spot marker starts on the centre spot (80, 190). In stage 0 it is the only sprite
        // shown besides the scenery.
        positionSprite = new GameSprite(positionImage);
        positionSprite.setPosition(80, 190);
        ballSprite = new GameSprite(ballImage, 10, 10);
        ballSprite.setFrame(0);
        shadowSprite = new GameSprite(ballShadowImage);
        shooterSprite = new GameSprite(shooterImage, 16, 35);
        // The run-up plays frames 0 to 3 in order; run() advances it each tick until the shooter
        // reaches the ball.
        shooterSprite.setFrameSequence(new int[]{0, 1, 2, 3});
        shooterSprite.setFrame(0);
        shooterSprite.setCollisionRect(8, 25, 8, 8);
        keeperSprite = new GameSprite(keeperImage, 32, 32);
        keeperSprite.setFrame(0);
        keeperSprite.setPosition(75, 55);
        keeperSprite.setFrameSequence(standSequence);
        wallSprite = new GameSprite(wallImage, 38, 21);
        wallSprite.setFrame(0);
        aimSprite = new GameSprite(aimImage, 20, 20);
        aimSprite.setVisible(false);
        audienceSprite = new GameSprite(audienceImage, 176, 15);
        audienceSprite.setFrame(0);
        audienceSprite.setPosition(0, 16);
        leftAdSprite = new GameSprite(adImage, 80, 15);
        leftAdSprite.setFrame(0);
        leftAdSprite.setPosition(0, 40);
        rightAdSprite = new GameSprite(adImage, 80, 15);
        rightAdSprite.setFrame(2);
        rightAdSprite.setPosition(100, 40);
        netSprite = new GameSprite(netImage, 130, 60);
        netSprite.setFrame(1);
        netSprite.setPosition(25, 28);
        goalSprite = new GameSprite(goalImage);
        goalSprite.setPosition(25, 28);
        sceneGroup = new SpriteGroup();
        sceneGroup.add(positionSprite);
        sceneGroup.add(shooterSprite);
        sceneGroup.add(ballSprite);
        sceneGroup.add(shadowSprite);
        sceneGroup.add(wallSprite);
        sceneGroup.add(aimSprite);
        sceneGroup.add(keeperSprite);
        sceneGroup.add(goalSprite);
        sceneGroup.add(netSprite);
        sceneGroup.add(audienceSprite);
        sceneGroup.add(leftAdSprite);
        sceneGroup.add(rightAdSprite);
    }

    /**
     * Clears everything a single free kick changed: flags, power, aim, flight and bounce counters,
     * and the keeper, wall, shooter and net frames. It also returns freeKickStage to 0, so the
     * next kick starts with choosing a spot. freeKickResults and freeKickIndex are kept, and the
     * caller advances the index.
     */
    public void resetFreeKickRound() {
        mediaStarted = false;
        ballKicked = false;
        keeperSaved = false;
        kicking = false;
        keeperSprite.setPosition(75, 55);
        keeperSprite.setFrameSequence(standSequence);
        keeperSprite.setFrame(0);
        wallSprite.setFrame(0);
        shooterSprite.setFrame(0);
        netSprite.setFrame(1);
        powerLevel = 0;
        adFrameCounter = 0;
        audienceFrameCounter = 0;
        powerFalling = false;
        powerLocked = false;
        wallJumped = false;
        wallMoved = false;
        hitWall = false;
        keeperCaught = false;
        hitPost = false;
        ballInNet = false;
        bounceSet = false;
        freeKickPassed = false;
        freeKickFailed = false;
        freeKickGoal = false;
        ballOut = false;
        netShaken = false;
        keeperDived = false;
        freeKickStage = 0;
        aimDirection = 0;
        bounceCounter = 0;
        shotCount = 0;
        aimAngle = 90;
        aimOffset = 0;
        x_offset = 0;
        y_offset = 0;
        flightTime = 0;
        shadowOffset = 0;
        flightDistance = 0;
        keeperStep = 0;
    }

    /**
     * Sums the five slots, where a goal is +1, a miss -1 and an untaken kick 0. A positive sum
     * sets freeKickPassed and a negative one sets freeKickFailed. Three goals and two misses give
     * 1 and pass; a zero sum sets neither flag, so drawFreeKick shows no banner. The flags are
     * only set here; the reset methods clear them.
     */
    public void checkFreeKickResult() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            sum += freeKickResults[i];
        }
        if (sum > 0) {
            freeKickPassed = true;
        } else if (sum < 0) {
            freeKickFailed = true;
        }
    }

    /**
     * Writes the current kick's outcome into its slot on every tick. It writes only while a result
     * flag is set, and resetFreeKickRound clears those flags whenever freeKickIndex advances, so
     * slot 5 is never written.
     */
    public void recordFreeKickResult() {
        if (freeKickGoal) {
            freeKickResults[freeKickIndex] = 1;
        }
        // Any miss flag records -1 and starts the miss jingle once. Because this test comes after
        // the goal test, a kick flagged as both goal and miss ends as -1.
        if (ballOut || hitWall || keeperCaught || hitPost) {
            if (soundOnOrOff) {
                try {
                    if (!mediaStarted && missPlayer != null) {
                        missPlayer.start();
                        mediaStarted = true;
                    }
                } catch (MediaException e) {
                    e.printStackTrace();
                }
            }
            freeKickResults[freeKickIndex] = -1;
        }
    }

    /**
     * Chooses launch parameters from the aim (-1, 0 or 1), the spot (kickPosition 1 to 3) and the
     * power. run() calls it every tick, so the values track aim and power until the trajectory
     * uses them. A centre aim from the centre spot at power 4 gives x 0, y 300 + 100 = 400 and no
     * curve; the same kick at power 2 gives y 200.
     */
    public void setKickSpeed(int direction, int power) {
        // powerBonus is 0 at the middle power 3, -100 at power 2 and +200 at power 5. Several
        // combinations add it to the forward speed.
        int powerBonus = (power - 3) * 100;
        int curveBonus = (power - 3) * 5;
        // Power 0 or 1 always gives a slow straight kick (y 100), which checkFreeKickCollisions
        // treats as blocked whenever it touches the wall.
        if (power <= 1) {
            kickSpeedX = 0;
            kickSpeedY = 100;
            kickCurve = 0;
        } else {
            switch (direction) {
                case -1:
                    // Side combinations add a curve. The trajectory subtracts kickCurve times the
                    // squared flight time from x, so a positive curve pulls the ball toward
                    // smaller x as it flies and a negative curve toward larger x.
                    switch (kickPosition) {
                        case 1:
                            kickSpeedX = 300;
                            kickSpeedY = 400 + powerBonus;
                            kickCurve = 30;
                            break;
                        case 2:
                            // From the centre spot the sideways speed depends on the exact power:
                            // power 4 gives -420, power 2 gives -350 and other powers -400. The
                            // forward speed is 450 only at power 5.
                            if (power == 4) {
                                kickSpeedX = -420;
                            } else if (power == 2) {
                                kickSpeedX = -350;
                            } else {
                                kickSpeedX = -400;
                            }
                            if (power == 5) {
                                kickSpeedY = 450;
                            } else {
                                kickSpeedY = 300;
                            }
                            kickCurve = -25;
                            break;
                        case 3:
                            kickSpeedX = -450;
                            kickSpeedY = 400 + powerBonus;
                            kickCurve = -18;
                            break;
                        default:
                            break;
                    }
                    break;
                case 0:
                    switch (kickPosition) {
                        case 1:
                            kickSpeedX = 450;
                            kickSpeedY = 400;
                            kickCurve = 30;
                            break;
                        case 2:
                            kickSpeedX = 0;
                            kickSpeedY = 300 + powerBonus;
                            kickCurve = 0;
                            break;
                        case 3:
                            kickSpeedX = -350;
                            kickSpeedY = 400;
                            kickCurve = -20;
                            break;
                        default:
                            break;
                    }
                    break;
                case 1:
                    switch (kickPosition) {
                        case 1:
                            kickSpeedX = 600;
                            kickSpeedY = 300 + powerBonus;
                            kickCurve = 30;
                            break;
                        case 2:
                            if (power == 4) {
                                kickSpeedX = 450;
                            } else {
                                kickSpeedX = 400;
                            }
                            if (power == 5) {
                                kickSpeedY = 400;
                            } else {
                                kickSpeedY = 300;
                            }
                            kickCurve = 25;
                            break;
                        case 3:
                            kickSpeedX = -180;
                            kickSpeedY = 400 + powerBonus;
                            kickCurve = -20;
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Chooses the free-kick keeper's dive. run() calls it once after the ball is struck, always
     * with the user's own aimDirection, so whether the ball is stopped is decided by the power
     * tests in checkFreeKickCollisions. For power above 1 the step is -8, 0 or 8 pixels per tick
     * with the matching sequence; for power 0 or 1 the keeper stays in place on frame 8.
     */
    public void keeperDive(int direction) {
        if (powerLevel > 1) {
            switch (direction) {
                case -1:
                    keeperStep = -8;
                    keeperSprite.setFrameSequence(diveLeftSequence);
                    break;
                case 0:
                    keeperStep = 0;
                    keeperSprite.setFrameSequence(standSequence);
                    break;
                case 1:
                    keeperStep = 8;
                    keeperSprite.setFrameSequence(diveRightSequence);
                    break;
                default:
                    break;
            }
        } else {
            keeperSprite.move(0, 0);
            keeperSprite.setFrame(8);
        }
    }

    /**
     * Switches between the spot-choosing view, with only positionSprite shown, and the kicking
     * view, with ball, shadow, shooter, wall, keeper and aim marker. drawFreeKick calls it on
     * every paint according to freeKickStage.
     */
    public void setFreeKickSpritesVisible(boolean visible) {
        ballSprite.setVisible(visible);
        shadowSprite.setVisible(visible);
        shooterSprite.setVisible(visible);
        wallSprite.setVisible(visible);
        keeperSprite.setVisible(visible);
        positionSprite.setVisible(!visible);
        aimSprite.setVisible(visible);
    }

    /**
     * Applies the free-kick outcome rules from ball contacts and power. It runs every tick against
     * positions set in earlier ticks, and each flag stays set once raised until
     * resetFreeKickRound.
     */
    public void checkFreeKickCollisions() {
        // Only kicks of power 0 or 1 hit the wall, and only once the run-up has started.
        if (ballSprite.collidesWith(wallSprite, true) && powerLevel <= 1 && kicking) {
            hitWall = true;
        }
        // The keeper catches any touching ball below power 3 and a centre shot below power 4, so a
        // side shot at power 3 passes a touching keeper.
        if (ballSprite.collidesWith(keeperSprite, true) && !freeKickGoal && powerLevel < 3) {
            keeperCaught = true;
        }
        if (ballSprite.collidesWith(keeperSprite, true) && aimDirection == 0 && powerLevel < 4) {
            keeperCaught = true;
        }
        // A side shot below power 4 that reaches the net counts as in. This is the only place
        // ballInNet is set, so only side shots below power 4 can go on to become freeKickGoal.
        if (ballSprite.collidesWith(netSprite, true) && !ballOut && powerLevel < 4 && aimDirection != 0) {
            ballInNet = true;
        }
        // At exactly power 4, a ball touching the goal frame near its top (y below 30) or near
        // either post (x below 30 or above 130) is a post hit.
        if (ballSprite.collidesWith(goalSprite, true) && !ballOut && powerLevel == 4
                && (ballSprite.getY() < 30 || ballSprite.getX() < 30 || ballSprite.getX() > 130)) {
            hitPost = true;
        }
    }

    /**
     * Flags balls that leave play after the kick: past the left, right or top edge, or above the
     * goal line (y below 28) outside the posts at x 25 and 130. A goal needs ballInNet already
     * set, contact with the net, y below 50 and no out flag.
     */
    public void checkFreeKickBall() {
        if (ballKicked && (ballSprite.getX() < 0 || ballSprite.getX() > 176 || ballSprite.getY() < 0)) {
            ballOut = true;
        }
        if (ballKicked && (ballSprite.getX() > 130 && ballSprite.getY() < 28 || ballSprite.getX() < 25 && ballSprite.getY() < 28)) {
            ballOut = true;
        }
        if (ballSprite.collidesWith(netSprite, true) && ballSprite.getY() < 50 && !ballOut && ballInNet) {
            freeKickGoal = true;
        }
    }

    /**
     * Draws one free-kick frame: background, animated boards and crowd, character name, result
     * dots, power meter, the stage-0 guide line and the sprites. After five kicks it adds the
     * replay and back labels and the pass or retry banner, recording progress when passed.
     */
    public void drawFreeKick(Graphics g) {
        g.setColor(0);
        // Clears the fixed 176 x 208 area first, so nothing from the previous screen shows around
        // the field image.
        g.fillRect(0, 0, 176, 208);
        g.drawImage(fieldImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        if (++adFrameCounter > 5) {
            leftAdSprite.nextFrame();
            rightAdSprite.nextFrame();
            adFrameCounter = 0;
        }
        if (++audienceFrameCounter > 2) {
            audienceSprite.nextFrame();
            audienceFrameCounter = 0;
        }
        if (ballInNet) {
            g.setColor(255, 0, 0);
            g.drawString("GOAL!!!", 80, 100, Graphics.TOP | Graphics.LEFT);
        }
        g.setColor(0, 0, 255);
        if (hoboChosen) {
            g.drawString(" hobo", 85, 1, Graphics.TOP | Graphics.LEFT);
        } else {
            g.drawString("babby", 85, 1, Graphics.TOP | Graphics.LEFT);
        }
        // Red for -1 (missed), green for 1 (scored), nothing for a kick not yet taken.
        for (int i = 0; i < 5; i++) {
            if (freeKickResults[i] == -1) {
                g.setColor(255, 0, 0);
                g.fillArc(120 + i * 9, 5, 8, 8, 0, 360);
            } else if (freeKickResults[i] == 1) {
                g.setColor(0, 255, 0);
                g.fillArc(120 + i * 9, 5, 8, 8, 0, 360);
            }
        }
        g.drawImage(powerImage, 1, 70, Graphics.TOP | Graphics.LEFT);
        // In stage 0, a guide line runs from the chosen spot toward (85, 85) and the spot's
        // distance label is drawn. The switch keys on the marker's exact x of 20, 80 or 140.
        if (freeKickStage == 0) {
            g.setColor(0x8b795e);
            switch (positionSprite.getX()) {
                case 20:
                    g.drawLine(30, 180, 85, 85);
                    g.drawString("30M", 15, 160, Graphics.TOP | Graphics.LEFT);
                    break;
                case 80:
                    g.drawLine(85, 190, 85, 85);
                    g.drawString("25M", 90, 160, Graphics.TOP | Graphics.LEFT);
                    break;
                case 140:
                    g.drawLine(140, 180, 85, 85);
                    g.drawString("30M", 130, 160, Graphics.TOP | Graphics.LEFT);
                    break;
                default:
                    break;
            }
        }
        // Meter: a yellow 5 x 50 track and a fill of 10 pixels per power level rising from y 130,
        // coloured (255, 15p, 10p). Power 2 fills y 110 to 130 in (255, 30, 20). At power 3 a
        // green band at y 100 to 110 marks the target level.
        if (freeKickStage == 1) {
            g.setColor(245, 255, 7);
            g.fillRect(3, 81, 5, 50);
            g.setColor(255, 15 * powerLevel, 10 * powerLevel);
            g.fillRect(3, 80 + (50 - 10 * powerLevel), 5, 10 * powerLevel);
            if (powerLevel == 3) {
                g.setColor(0, 255, 0);
                g.fillRect(3, 100, 5, 10);
            }
        }
        switch (freeKickStage) {
            case 0:
                setFreeKickSpritesVisible(false);
                break;
            case 1:
                setFreeKickSpritesVisible(true);
                break;
            default:
                break;
        }
        // The aim marker's x is 80 + 50 x aimDirection, i.e. 30, 80 or 130; it is hidden once the
        // run-up begins.
        aimSprite.setPosition(80 + 50 * aimDirection, 50);
        if (kicking) {
            aimSprite.setVisible(false);
        }
        if (ballSprite != null && ballSprite.isVisible()) {
            ballSprite.paint(g);
        }
        sceneGroup.paint(g, 0, 0);
        // After the fifth kick. checkFreeKickResult runs again on each paint, but it only ever
        // sets flags.
        if (freeKickIndex == 5) {
            checkFreeKickResult();
            g.setColor(255, 0, 0);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.drawString("重玩", 150, 180, Graphics.TOP | Graphics.LEFT);
            g.drawString("返回", 5, 180, Graphics.TOP | Graphics.LEFT);
            if (freeKickPassed) {
                // Free-kick progress counts only after the penalty has been passed (m_score 1); it
                // moves m_score to 2 and saves once.
                if (m_score == 1) {
                    m_score = 2;
                    saveProgress(RECORD_STORE);
                }
                drawWrapFrame(g, 50, 130, 80, 30);
                g.setColor(0, 255, 0);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                g.drawString("训练通过", 55, 135, Graphics.TOP | Graphics.LEFT);
            } else if (freeKickFailed) {
                drawWrapFrame(g, 50, 130, 80, 30);
                g.setColor(0, 255, 0);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                g.drawString("重新来过", 55, 135, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    /**
     * Loads the corner images on the first loader pass and builds the corner scene on every pass.
     * The keeper is placed on one of three spots, and the three attackers get random x offsets of
     * 0 to 19 pixels. attackerNear, the corner ball and the corner direction arrow are not in
     * cornerGroup; drawCorner paints them separately.
     */
    public void loadCornerResources() {
        System.gc();
        try {
            switch (loadCounter) {
                case 0:
                    cornerFieldImage = Image.createImage("/JQ/ballground.png");
                    cornerBallImage = Image.createImage("/JQ/ball.png");
                    if (hoboChosen) {
                        attackerImage = Image.createImage("/JQ/hoboattack.png");
                        cornerKeeperImage = Image.createImage("/JQ/xphgate.png");
                        shooterImage = Image.createImage("/hobo.png");
                    } else {
                        attackerImage = Image.createImage("/JQ/xphattack.png");
                        cornerKeeperImage = Image.createImage("/JQ/hobogate.png");
                        shooterImage = Image.createImage("/babby.png");
                    }
                    cornerDirectionImage = Image.createImage("/JQ/direction.png");
                    cornerArrowImage = Image.createImage("/JQ/arrow.png");
                    cornerGoalImage = Image.createImage("/JQ/door.png");
                    adImage = Image.createImage("/ad.png");
                    audienceImage = Image.createImage("/audience.png");
                    upDownImage = Image.createImage("/JQ/updown.png");
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("No image!FUCK!");
        }
        // Math.abs of a remainder by 3 gives 0 to 2 whatever the sign of nextInt, so keeperSpot is
        // 1 to 3. The attacker offsets are likewise 0 to 19.
        int keeperSpot = Math.abs(randomB.nextInt() % 3) + 1;
        int offsetNear = Math.abs(randomB.nextInt() % 20);
        int offsetMiddle = Math.abs(randomB.nextInt() % 20);
        int offsetFar = Math.abs(randomB.nextInt() % 20);
        cornerBallSprite = new GameSprite(cornerBallImage, 9, 9);
        cornerBallSprite.setFrame(0);
        // The ball starts at (22, 197); run() computes its whole flight from this point.
        cornerBallSprite.setPosition(22, 197);
        // The direction arrow's frame 0, 1 or 2 is the chosen target (near, middle or far
        // attacker). It is also the index passed to setCornerSpeed.
        cornerDirectionSprite = new GameSprite(cornerDirectionImage, 30, 27);
        cornerDirectionSprite.setPosition(24, 181);
        attackerNear = new GameSprite(attackerImage, 32, 32);
        attackerNear.setFrame(0);
        attackerNear.setPosition(70 + offsetNear, 120);
        // Attackers sit on a diagonal from (70, 120) to (130, 80) plus their offsets. This
        // collision rectangle is what checkCornerCollisions tests for a header.
        attackerNear.setCollisionRect(0, 5, 10, 10);
        attackerMiddle = new GameSprite(attackerImage, 32, 32);
        attackerMiddle.setFrame(0);
        attackerMiddle.setPosition(100 + offsetMiddle, 100);
        attackerMiddle.setCollisionRect(0, 5, 10, 10);
        attackerFar = new GameSprite(attackerImage, 32, 32);
        attackerFar.setFrame(0);
        attackerFar.setPosition(130 + offsetFar, 80);
        attackerFar.setCollisionRect(0, 5, 10, 10);
        cornerGoalSprite = new GameSprite(cornerGoalImage);
        cornerGoalSprite.setPosition(0, 60);
        cornerKeeperSprite = new GameSprite(cornerKeeperImage, 30, 30);
        cornerKeeperSprite.setCollisionRect(10, 10, 15, 15);
        // Header direction arrow: keyPressed sets frame 0 for down, 1 for straight and 2 for up.
        // It starts hidden on frame 1.
        headerDirectionSprite = new GameSprite(upDownImage, 11, 11);
        headerDirectionSprite.setFrame(1);
        headerDirectionSprite.setVisible(false);
        audienceSprite = new GameSprite(audienceImage, 176, 41);
        audienceSprite.setFrame(0);
        audienceSprite.setPosition(0, 0);
        leftAdSprite = new GameSprite(adImage, 80, 15);
        leftAdSprite.setFrame(0);
        leftAdSprite.setPosition(15, 52);
        rightAdSprite = new GameSprite(adImage, 80, 15);
        rightAdSprite.setFrame(2);
        rightAdSprite.setPosition(100, 52);
        shooterSprite = new GameSprite(shooterImage, 16, 35);
        shooterSprite.setFrame(0);
        shooterSprite.setCollisionRect(8, 25, 8, 8);
        shooterSprite.setPosition(8, 180);
        // The spots are (60, 70), (48, 90) and (41, 110); cornerKeeperReact switches on these
        // exact y values.
        switch (keeperSpot) {
            case 1:
                cornerKeeperSprite.setPosition(60, 70);
                break;
            case 2:
                cornerKeeperSprite.setPosition(48, 90);
                break;
            case 3:
                cornerKeeperSprite.setPosition(41, 110);
                break;
            default:
                break;
        }
        cornerGroup = new SpriteGroup();
        cornerGroup.add(headerDirectionSprite);
        cornerGroup.add(attackerMiddle);
        cornerGroup.add(attackerFar);
        cornerGroup.add(cornerKeeperSprite);
        cornerGroup.add(cornerGoalSprite);
        cornerGroup.add(shooterSprite);
        cornerGroup.add(audienceSprite);
        cornerGroup.add(leftAdSprite);
        cornerGroup.add(rightAdSprite);
    }

    /**
     * Prepares the next corner. It clears flags and flight values, rolls a new keeper spot and
     * attacker offsets, and returns ball and kicker to the corner. cornerResults and cornerIndex
     * are kept, and keyPressed advances the index first.
     */
    public void resetCornerRound() {
        mediaStarted = false;
        cornerStarted = false;
        cornerKicked = false;
        heading = false;
        ballHeaded = false;
        cornerFinished = false;
        cornerGoal = false;
        cornerSaved = false;
        keeperJumped = false;
        ballLanded = false;
        keeperReacted = false;
        cornerSpeedX = 0;
        cornerSpeedY = 0;
        cornerBallX = 0;
        cornerBallY = 0;
        cornerTime = 0;
        cornerKeeperSprite.setFrame(0);
        headerDirectionSprite.setFrame(1);
        switch (Math.abs(randomB.nextInt() % 3) + 1) {
            case 1:
                cornerKeeperSprite.setPosition(60, 70);
                break;
            case 2:
                cornerKeeperSprite.setPosition(48, 90);
                break;
            case 3:
                cornerKeeperSprite.setPosition(41, 110);
                break;
            default:
                break;
        }
        int offsetNear = Math.abs(randomB.nextInt() % 20);
        int offsetMiddle = Math.abs(randomB.nextInt() % 20);
        int offsetFar = Math.abs(randomB.nextInt() % 20);
        attackerNear.setPosition(70 + offsetNear, 120);
        attackerMiddle.setPosition(100 + offsetMiddle, 100);
        // The far attacker's base x here is 120.
        attackerFar.setPosition(120 + offsetFar, 80);
        cornerBallSprite.setFrame(0);
        cornerBallSprite.setPosition(22, 197);
        shooterSprite.setFrame(0);
        shooterSprite.setPosition(8, 180);
    }

    /**
     * Called every corner tick. A header counts only when the ball touches the targeted attacker
     * while that attacker shows frame 1, which drawCorner sets only while fire is held, so the
     * user must hold fire as the ball arrives. Any keeper contact saves, and a goal needs the goal
     * sprite, no save and y above 70.
     */
    public void checkCornerCollisions() {
        switch (cornerDirectionSprite.getFrame() + 1) {
            case 1:
                if (cornerBallSprite.collidesWith(attackerNear, true) && attackerNear.getFrame() == 1) {
                    ballHeaded = true;
                }
                break;
            case 2:
                if (cornerBallSprite.collidesWith(attackerMiddle, true) && attackerMiddle.getFrame() == 1) {
                    ballHeaded = true;
                }
                break;
            case 3:
                if (cornerBallSprite.collidesWith(attackerFar, true) && attackerFar.getFrame() == 1) {
                    ballHeaded = true;
                }
                break;
            default:
                break;
        }
        if (cornerBallSprite.collidesWith(cornerKeeperSprite, false)) {
            cornerSaved = true;
        }
        if (cornerBallSprite.collidesWith(cornerGoalSprite, true) && !cornerSaved && cornerBallSprite.getY() > 70) {
            cornerGoal = true;
        }
    }

    /**
     * Same rule as the free kick: sum the +1 goals and -1 misses. A positive sum passes, a
     * negative sum fails, and zero sets neither flag.
     */
    public void checkCornerResult() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            sum += cornerResults[i];
        }
        if (sum > 0) {
            cornerPassed = true;
        } else if (sum < 0) {
            cornerFailed = true;
        }
    }

    /**
     * Writes the corner's outcome every tick and starts the goal or miss jingle once per round. A
     * miss is a save, a ball above y 60, or a headed ball back below y 150. Because the miss test
     * runs after the goal test, it overwrites the slot with -1 when both hold. The flags and ball
     * position are reset before cornerIndex can reach 5, so slot 5 is never written.
     */
    public void recordCornerResult() {
        if (cornerGoal) {
            if (soundOnOrOff) {
                try {
                    if (!mediaStarted && goalPlayer != null) {
                        goalPlayer.start();
                        mediaStarted = true;
                    }
                } catch (MediaException e) {
                    e.printStackTrace();
                }
            }
            cornerResults[cornerIndex] = 1;
        }
        if (cornerSaved || cornerBallSprite.getY() < 60 || ballHeaded && cornerBallSprite.getY() > 150) {
            if (soundOnOrOff) {
                try {
                    if (!mediaStarted && missPlayer != null) {
                        missPlayer.start();
                        mediaStarted = true;
                    }
                } catch (MediaException e) {
                    e.printStackTrace();
                }
            }
            cornerResults[cornerIndex] = -1;
        }
    }

    /**
     * Moves an attacker step pixels toward the ball's x on each call, only after the corner is
     * kicked; an attacker already level with the ball stays put.
     */
    public void followBall(GameSprite attacker, int step) {
        if (cornerKicked) {
            if (attacker.getX() > cornerBallSprite.getX()) {
                attacker.move(-step, 0);
            } else if (attacker.getX() < cornerBallSprite.getX()) {
                attacker.move(step, 0);
            }
        }
    }

    /**
     * Launch values per target: frame 0 (near) gives x 500, y 300 and gravity 35; frame 1 (middle)
     * gives x 450, y 200 and gravity 20; frame 2 (far) gives x 600, y 250 and gravity 30. run()
     * calls this at the start of every flight tick, so each tick computes with the table value of
     * gravity.
     */
    public void setCornerSpeed(int direction) {
        switch (direction) {
            case 0:
                gravity = 35;
                cornerSpeedX = 500;
                cornerSpeedY = 300;
                break;
            case 1:
                gravity = 20;
                cornerSpeedX = 450;
                cornerSpeedY = 200;
                break;
            case 2:
                gravity = 30;
                cornerSpeedX = 600;
                cornerSpeedY = 250;
                break;
            default:
                break;
        }
    }

    /**
     * Once per corner, after a header, moves the keeper according to its spot, the targeted
     * attacker and the header direction. chance is 0 to 3 and a reaction needs chance below 3,
     * about three times in four. A reaction sets frame 5 or 1 and shifts the keeper toward the
     * header's path; otherwise it shows frame 3 in place. Example: keeper at y 90, middle target,
     * header up (frame 2), chance 1 gives frame 1 and a move of (10, -18).
     */
    public void cornerKeeperReact() {
        int chance = Math.abs(randomB.nextInt() % 4);
        // The y range and the case labels rely on the keeper standing exactly on one of the three
        // spots set by the loader or resetCornerRound. keeperReacted stops it from reacting twice
        // in a round.
        if (cornerKeeperSprite.getY() <= 110 && cornerKeeperSprite.getY() >= 70 && ballHeaded && !keeperReacted) {
            switch (cornerKeeperSprite.getY()) {
                case 70:
                    if (cornerDirectionSprite.getFrame() == 0) {
                        if (headerDirectionSprite.getFrame() == 2 && chance < 3) {
                            cornerKeeperSprite.setFrame(5);
                            cornerKeeperSprite.move(-5, 20);
                        } else {
                            cornerKeeperSprite.setFrame(3);
                            cornerKeeperSprite.move(0, 0);
                        }
                    } else if (cornerDirectionSprite.getFrame() == 1) {
                        if (headerDirectionSprite.getFrame() == 1 && chance < 3) {
                            cornerKeeperSprite.setFrame(5);
                            cornerKeeperSprite.move(-5, 20);
                        } else {
                            cornerKeeperSprite.setFrame(3);
                            cornerKeeperSprite.move(0, 0);
                        }
                    } else if (cornerDirectionSprite.getFrame() == 2) {
                        if (headerDirectionSprite.getFrame() == 0 && chance < 3) {
                            cornerKeeperSprite.setFrame(5);
                            cornerKeeperSprite.move(-5, 20);
                        } else {
                            cornerKeeperSprite.setFrame(3);
                            cornerKeeperSprite.move(0, 0);
                        }
                    }
                    keeperReacted = true;
                    break;
                case 90:
                    if (cornerDirectionSprite.getFrame() == 0) {
                        if (headerDirectionSprite.getFrame() == 1 && chance < 3) {
                            cornerKeeperSprite.setFrame(5);
                            cornerKeeperSprite.move(-5, 30);
                        } else {
                            cornerKeeperSprite.setFrame(3);
                            cornerKeeperSprite.move(0, 0);
                        }
                    } else if (cornerDirectionSprite.getFrame() == 1) {
                        // A middle target with the keeper on the middle spot has three
                        // header-dependent outcomes. If chance is 3 the keeper is left unchanged,
                        // but keeperReacted is still set.
                        if (headerDirectionSprite.getFrame() == 0 && chance < 3) {
                            cornerKeeperSprite.setFrame(5);
                            cornerKeeperSprite.move(-5, 30);
                        } else if (headerDirectionSprite.getFrame() == 1 && chance < 3) {
                            cornerKeeperSprite.setFrame(3);
                            cornerKeeperSprite.move(0, 0);
                        } else if (headerDirectionSprite.getFrame() == 2 && chance < 3) {
                            cornerKeeperSprite.setFrame(1);
                            cornerKeeperSprite.move(10, -18);
                        }
                    } else if (cornerDirectionSprite.getFrame() == 2) {
                        if (headerDirectionSprite.getFrame() == 1 && chance < 3) {
                            cornerKeeperSprite.setFrame(5);
                            cornerKeeperSprite.move(10, -18);
                        } else {
                            cornerKeeperSprite.setFrame(3);
                            cornerKeeperSprite.move(0, 0);
                        }
                    }
                    keeperReacted = true;
                    break;
                case 110:
                    if (cornerDirectionSprite.getFrame() == 0) {
                        if (headerDirectionSprite.getFrame() == 2 && chance < 3) {
                            cornerKeeperSprite.setFrame(1);
                            cornerKeeperSprite.move(5, -15);
                        } else {
                            cornerKeeperSprite.setFrame(3);
                            cornerKeeperSprite.move(0, 0);
                        }
                    } else if (cornerDirectionSprite.getFrame() == 1) {
                        if (headerDirectionSprite.getFrame() == 1 && chance < 3) {
                            cornerKeeperSprite.setFrame(1);
                            cornerKeeperSprite.move(5, -15);
                        } else {
                            cornerKeeperSprite.setFrame(3);
                            cornerKeeperSprite.move(0, 0);
                        }
                    } else if (cornerDirectionSprite.getFrame() == 2) {
                        if (headerDirectionSprite.getFrame() == 0 && chance < 3) {
                            cornerKeeperSprite.setFrame(1);
                            cornerKeeperSprite.move(5, -15);
                        } else {
                            cornerKeeperSprite.setFrame(3);
                            cornerKeeperSprite.move(0, 0);
                        }
                    }
                    keeperReacted = true;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Draws one corner frame: field, animated boards and crowd, attacker poses, the separately
     * painted sprites, cornerGroup, the target marker, GOAL text, result dots and, after five
     * corners, the end banner.
     */
    public void drawCorner(Graphics g) {
        g.drawImage(cornerFieldImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        if (++adFrameCounter > 5) {
            leftAdSprite.nextFrame();
            rightAdSprite.nextFrame();
            adFrameCounter = 0;
        }
        if (++audienceFrameCounter > 2) {
            audienceSprite.nextFrame();
            audienceFrameCounter = 0;
        }
        // While fire is held after the kick, the targeted attacker (chosen by the arrow's frame)
        // shows heading frame 1, which checkCornerCollisions needs for a header. Otherwise all
        // three attackers return to frame 0.
        if (heading) {
            switch (cornerDirectionSprite.getFrame() + 1) {
                case 1:
                    attackerNear.setFrame(1);
                    break;
                case 2:
                    attackerMiddle.setFrame(1);
                    break;
                case 3:
                    attackerFar.setFrame(1);
                    break;
                default:
                    break;
            }
        } else {
            attackerNear.setFrame(0);
            attackerMiddle.setFrame(0);
            attackerFar.setFrame(0);
        }
        // These sprites are not in cornerGroup, so they are painted here before it.
        if (attackerNear != null && attackerNear.isVisible()) {
            attackerNear.paint(g);
        }
        if (cornerDirectionSprite != null && cornerDirectionSprite.isVisible()) {
            cornerDirectionSprite.paint(g);
        }
        if (cornerBallSprite != null && cornerBallSprite.isVisible()) {
            cornerBallSprite.paint(g);
        }
        if (shooterSprite != null && shooterSprite.isVisible()) {
            shooterSprite.paint(g);
        }
        cornerGroup.paint(g, 0, 0);
        // After the kick, the header arrow follows the targeted attacker (11 px to its left, 2 px
        // down) and a marker is drawn above that attacker.
        if (cornerKicked) {
            switch (cornerDirectionSprite.getFrame() + 1) {
                case 1:
                    headerDirectionSprite.setPosition(attackerNear.getX() - 11, attackerNear.getY() + 2);
                    g.drawImage(cornerArrowImage, attackerNear.getX() + 12, attackerNear.getY() - 10, Graphics.TOP | Graphics.LEFT);
                    break;
                case 2:
                    headerDirectionSprite.setPosition(attackerMiddle.getX() - 11, attackerMiddle.getY() + 2);
                    g.drawImage(cornerArrowImage, attackerMiddle.getX() + 12, attackerMiddle.getY() - 10, Graphics.TOP | Graphics.LEFT);
                    break;
                case 3:
                    headerDirectionSprite.setPosition(attackerFar.getX() - 11, attackerFar.getY() + 2);
                    g.drawImage(cornerArrowImage, attackerFar.getX() + 12, attackerFar.getY() - 10, Graphics.TOP | Graphics.LEFT);
                    break;
                default:
                    break;
            }
        }
        if (cornerGoal) {
            g.setColor(255, 0, 0);
            g.drawString("GOAL!!!", 80, 100, Graphics.TOP | Graphics.LEFT);
        }
        for (int i = 0; i < 5; i++) {
            if (cornerResults[i] == -1) {
                g.setColor(255, 0, 0);
                g.fillArc(120 + i * 9, 5, 8, 8, 0, 360);
            } else if (cornerResults[i] == 1) {
                g.setColor(0, 255, 0);
                g.fillArc(120 + i * 9, 5, 8, 8, 0, 360);
            }
        }
        // After the fifth corner the option labels appear, and checkCornerResult runs on each
        // paint to choose the banner.
        if (cornerIndex == 5) {
            g.setColor(255, 0, 0);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.drawString("重玩", 150, 180, Graphics.TOP | Graphics.LEFT);
            g.drawString("返回", 5, 180, Graphics.TOP | Graphics.LEFT);
            checkCornerResult();
            if (cornerPassed) {
                drawWrapFrame(g, 50, 130, 80, 30);
                g.setColor(0, 255, 0);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                g.drawString("训练通过", 55, 135, Graphics.TOP | Graphics.LEFT);
            } else if (cornerFailed) {
                drawWrapFrame(g, 50, 130, 80, 30);
                g.setColor(0, 255, 0);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                g.drawString("重新来过", 55, 135, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    /**
     * Creates the game thread once; a later call does nothing while gameThread is set.
     */
    private void startThread() {
        if (gameThread == null) {
            gameThread = new Thread(this);
            gameThread.start();
        }
    }

    /**
     * Frees the menu background, resets all game state and opens the training menu.
     */
    private void newGame() {
        disposeMenuImage();
        resetAllVar();
        gameState = STATE_TRAINING_SELECT;
    }

    /**
     * Returns every mode's counters, flags, result arrays and menu selections to the start of a
     * session, including animLimit and a fresh randomB. Sprites and images are not touched, so
     * positions still come from the loader or the reset*Round methods.
     */
    private void resetAllVar() {
        animLimit = 2;
        playerTurn = true;
        turnCount = 1;
        keeperSpeedX = 0;
        keeperSpeedY = 0;
        keeperMoved = false;
        shotAimed = false;
        // New arrays rather than cleared ones; the -1 entries mean not taken.
        playerResults = new int[]{-1, -1, -1, -1, -1};
        cpuResults = new int[]{-1, -1, -1, -1, -1};
        shotCount = 0;
        reboundCounter = 0;
        randomB = new Random();
        frameCount = 0;
        shotDirection = 2;
        ballKicked = false;
        keeperSaved = false;
        goalScored = false;
        kicking = false;
        shotMissed = false;
        goalFinished = false;
        saveFinished = false;
        playerShotIndex = 0;
        cpuShotIndex = 0;
        powerLevel = 0;
        for (int i = 0; i < 5; i++) {
            freeKickResults[i] = 0;
        }
        freeKickIndex = 0;
        powerFalling = false;
        powerLocked = false;
        wallJumped = false;
        wallMoved = false;
        hitWall = false;
        keeperCaught = false;
        hitPost = false;
        ballInNet = false;
        bounceSet = false;
        freeKickPassed = false;
        freeKickFailed = false;
        freeKickGoal = false;
        ballOut = false;
        freeKickStage = 0;
        aimDirection = 0;
        bounceCounter = 0;
        shotCount = 0;
        aimAngle = 90;
        aimOffset = 0;
        x_offset = 0;
        y_offset = 0;
        flightTime = 0;
        shadowOffset = 0;
        flightDistance = 0;
        keeperReacted = false;
        cornerStarted = false;
        cornerKicked = false;
        heading = false;
        ballHeaded = false;
        cornerFinished = false;
        cornerGoal = false;
        cornerSaved = false;
        keeperJumped = false;
        ballLanded = false;
        cornerPassed = false;
        cornerFailed = false;
        cornerSpeedX = 0;
        cornerSpeedY = 0;
        cornerBallX = 0;
        cornerBallY = 0;
        cornerTime = 0;
        for (int i = 0; i < 5; i++) {
            cornerResults[i] = 0;
        }
        cornerIndex = 0;
        m_SoundMenuRadio = 0;
        m_pauseSelect = 0;
        trainingIndex = 0;
        // Name entry restarts at AAA with the cursor on 'A' (65).
        nameChar3 = 'A';
        nameChar2 = 'A';
        nameChar1 = 'A';
        currentChar = 65;
        nameCharIndex = 0;
    }

    /**
     * Resets state, re-reads the record store and goes straight to loading. It reuses the
     * trainingMode and hoboChosen chosen last time, which are the penalty mode and hobo on a first
     * run.
     */
    private void continueGame() {
        disposeMenuImage();
        resetAllVar();
        checkAndInitRecordStore();
        gameState = STATE_LOADING;
    }

    /**
     * Loads the splash images once, then reads or creates the record store and loads the menu
     * images, so the menu is ready when the splash ends. Any failure is printed and the remaining
     * steps are skipped.
     */
    private void loadSplash() {
        try {
            if (splashImage == null) {
                splashImage = Image.createImage("/xtlogo.png");
            }
            if (welcomeImage == null) {
                welcomeImage = Image.createImage("/wel.png");
            }
            checkAndInitRecordStore();
            loadMenuImages();
        } catch (Exception e) {
            System.out.println("ERROR at loadSplash():" + e);
        }
    }

    // Record 1: sound flag, record 2: user scores and names, record 3: training progress.
    private void checkAndInitRecordStore() {
        // Opens the store, creating it if absent, and either reads the three records or creates
        // them.
        RecordStore recordStore = null;
        try {
            recordStore = RecordStore.openRecordStore(RECORD_STORE, true);
            // haveSave is set for any non-empty store, even one holding only the sound record.
            if (recordStore.getNumRecords() > 0) {
                haveSave = true;
                ByteArrayInputStream byteIn;
                DataInputStream dataIn;
                int ID;
                // Record IDs start at 1 and run up to getNextRecordID() - 1, and each record is
                // parsed by its ID, so record order defines the format. A missing ID throws, which
                // ends the read through the catch below with later records unread.
                for (ID = 1; ID < recordStore.getNextRecordID(); ID++) {
                    byte[] data = recordStore.getRecord(ID);
                    byteIn = new ByteArrayInputStream(data, 0, data.length);
                    dataIn = new DataInputStream(byteIn);
                    // Record 1 holds a single boolean byte.
                    if (ID == 1) {
                        soundOnOrOff = dataIn.readBoolean();
                    }
                    // Record 2 holds five pairs of a 4-byte int and a UTF string; the read throws
                    // if fewer pairs are present.
                    if (ID == 2) {
                        for (int j = 0; j < 5; j++) {
                            m_MMUserScore[j] = dataIn.readInt();
                            m_MMUserName[j] = dataIn.readUTF();
                        }
                    }
                    if (ID == 3) {
                        m_score = dataIn.readInt();
                    }
                }
            } else {
                // A fresh store gets its records added in order, so they receive IDs 1, 2 and 3.
                // Record 1 is one byte for the sound flag, record 2 is five (0, "N/A") pairs of 4
                // + 2 + 3 = 9 bytes each (45 bytes), and record 3 is the 4-byte m_score.
                // saveSoundData and saveProgress rely on these IDs.
                for (int ID = 1; ID <= 3; ID++) {
                    ByteArrayOutputStream byteS = new ByteArrayOutputStream();
                    DataOutputStream dataOut = new DataOutputStream(byteS);
                    int m;
                    if (ID == 1) {
                        dataOut.writeBoolean(soundOnOrOff);
                    }
                    if (ID == 2) {
                        for (m = 0; m < 5; m++) {
                            m_MMUserScore[m] = 0;
                            m_MMUserName[m] = "N/A";
                            dataOut.writeInt(m_MMUserScore[m]);
                            dataOut.writeUTF(m_MMUserName[m]);
                        }
                    }
                    if (ID == 3) {
                        dataOut.writeInt(m_score);
                    }
                    // Flushing and closing before toByteArray makes sure every written byte is in
                    // the array.
                    dataOut.flush();
                    dataOut.close();
                    byte[] dataToSave = byteS.toByteArray();
                    recordStore.addRecord(dataToSave, 0, dataToSave.length);
                }
            }
        } catch (Exception e) {
            // On any failure the store is closed here and again in finally; the exception from the
            // second close is ignored.
            if (recordStore != null) {
                try {
                    recordStore.closeRecordStore();
                } catch (Exception e2) {
                }
            }
        } finally {
            if (recordStore != null) {
                try {
                    recordStore.closeRecordStore();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Writes soundOnOrOff as a one-byte record 1. It overwrites that record when the store has
     * records, and otherwise adds it, which makes it ID 1 in an empty store. Errors are printed
     * and the store is closed.
     */
    private void saveSoundData(String recordStoreName) {
        RecordStore recordStore = null;
        try {
            recordStore = RecordStore.openRecordStore(recordStoreName, true);
            ByteArrayOutputStream byteS = new ByteArrayOutputStream();
            DataOutputStream dataOut = new DataOutputStream(byteS);
            dataOut.writeBoolean(soundOnOrOff);
            dataOut.flush();
            dataOut.close();
            byte[] dataToSave = byteS.toByteArray();
            if (recordStore.getNumRecords() > 0) {
                recordStore.setRecord(1, dataToSave, 0, dataToSave.length);
            } else {
                recordStore.addRecord(dataToSave, 0, dataToSave.length);
            }
        } catch (Exception e) {
            if (recordStore != null) {
                try {
                    recordStore.closeRecordStore();
                } catch (Exception e2) {
                    System.out.println("closeRecordStroe fail!" + e2);
                }
            }
            System.out.println("Error:" + e.getMessage());
        } finally {
            if (recordStore != null) {
                try {
                    recordStore.closeRecordStore();
                } catch (Exception e) {
                    System.out.println("Error:" + e.getMessage());
                }
            }
        }
    }

    /**
     * Drops the splash images so their memory can be collected; run() calls System.gc right after.
     */
    private void freeSplash() {
        splashImage = null;
        welcomeImage = null;
    }

    /**
     * Loads each menu image only if its field is null, so after disposeMenuImage only the
     * background is reloaded. It then sets the starting row and the sound radio from the saved
     * state.
     */
    private void loadMenuImages() {
        try {
            if (menuImage == null) {
                menuImage = Image.createImage("/menu.png");
            }
            if (arrowImage == null) {
                arrowImage = Image.createImage("/prenext.png");
            }
            if (okImage == null) {
                okImage = Image.createImage("/ok.png");
            }
            if (cursorImage == null) {
                cursorImage = Image.createImage("/guangbiao.png");
            }
            if (inactiveItemImage == null) {
                inactiveItemImage = Image.createImage("/weijihuo.png");
            }
            if (activeItemImage == null) {
                activeItemImage = Image.createImage("/jihuo.png");
            }
            if (menuTextImage == null) {
                menuTextImage = Image.createImage("/ziti5.png");
            }
            if (menuTextActiveImage == null) {
                menuTextActiveImage = Image.createImage("/ziti6.png");
            }
            if (voiceImage == null) {
                voiceImage = Image.createImage("/voice.png");
            }
            if (noVoiceImage == null) {
                noVoiceImage = Image.createImage("/novoice.png");
            }
            if (voiceBgImage == null) {
                voiceBgImage = Image.createImage("/voiceBG.png");
            }
        } catch (Exception e) {
            System.out.println(e);
        }

        // Looks for the MM_CONTINUE entry in MainMenuItemCodes and, when a save exists, starts the
        // cursor there; the loop stops at the first match either way.
        for (int i = 0; i < MainMenuItemCodes.length; i++) {
            if (MainMenuItemCodes[i] == MM_CONTINUE) {
                if (haveSave) {
                    m_MMIndex = i;
                }
                break;
            }
        }
        // Keeps m_MMShowItem in step with the starting row.
        m_MMShowItem = MainMenuItemCodes[m_MMIndex];
        // The radio mirrors the loaded preference: 0 for on, 1 for off.
        if (soundOnOrOff) {
            m_SoundMenuRadio = 0;
        } else {
            m_SoundMenuRadio = 1;
        }
    }

    /**
     * Releases only the menu background; the smaller menu images stay cached for the next visit.
     */
    private void disposeMenuImage() {
        menuImage = null;
        System.gc();
    }

    private void loadSceneResources() {
        try {
            switch (loadCounter) {
                default:
                    break;
            }
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    /**
     * Clears the image fields of all three modes and the player-select screen, so the next loader
     * pass creates fresh images.
     */
    private void disposeGameImages() {
        goalImage = null;
        netImage = null;
        adImage = null;
        audienceImage = null;
        upAdImage = null;
        upLightImage = null;
        directionImage = null;
        fieldImage = null;
        ballImage = null;
        ballShadowImage = null;
        shooterImage = null;
        keeperImage = null;
        babbyShootImage = null;
        hoboKeeperImage = null;
        wallImage = null;
        aimImage = null;
        positionImage = null;
        powerImage = null;
        panelImage = null;
        frameImage = null;
        bannerImage = null;
        playerOneImage = null;
        playerTwoImage = null;
        choiceBgImage = null;
        choiceImage = null;
        noChoiceImage = null;
        arrowMarkImage = null;
        cornerFieldImage = null;
        cornerBallImage = null;
        attackerImage = null;
        cornerExtraImage = null;
        cornerKeeperImage = null;
        cornerDirectionImage = null;
        cornerArrowImage = null;
        cornerGoalImage = null;
        upDownImage = null;
    }

    /**
     * Saves the sound flag, releases the images and asks the MIDlet to exit. This is the only
     * place the sound preference is written.
     */
    private void exitGame() {
        saveSoundData(RECORD_STORE);
        disposeGameImages();
        disposeMenuImage();
        midlet.exit();
    }

    /**
     * Returns to the main menu from the game or a submenu. It frees the game images, reloads the
     * menu images and clears the help/about return targets.
     */
    private void backMainMenu() {
        // From here on the menu behaves as if a save exists, even if the store was empty at
        // startup.
        haveSave = true;
        try {
            disposeGameImages();
            System.gc();
            // sleep(0) pauses briefly after the collection request; it is the call that requires
            // the InterruptedException catch.
            Thread.sleep(0);
        } catch (InterruptedException e) {
            System.out.println("disposeGameImages() fail!");
        }
        loadMenuImages();

        nextState = -1;
        prevState = -1;
        gameState = STATE_MENU;
    }

    protected void showNotify() {
    }

    /**
     * When the canvas is hidden the game pauses: run() stops updating and paint() shows the
     * interrupted screen until '*' is pressed. showNotify does not switch it back on.
     */
    protected void hideNotify() {
        appState = OFF;
    }

    /**
     * Game loop. On every pass, while appState is ON, it does the work of the current state, then
     * requests a repaint, sleeps 100 ms and yields, so one pass is one game tick of roughly a
     * tenth of a second. In STATE_GAME it runs one tick of the active mode's movement and rule
     * checks; all drawing happens in paint().
     */
    public void run() {
        // Tick counter for the corner aim arrow, compared with animLimit.
        int directionTick = 0;
        // Scratch random value shared by all modes. It is 0 to 19 here, 1 to 3 in the penalty and
        // free-kick aim ticks, and -4 to 5 for rebound drift. The corner save deflection uses
        // whatever value it last held.
        int randomValue = Math.abs(randomB.nextInt() % 20);
        while (true) {
            switch (appState) {
                case ON:
                    switch (gameState) {
                        // Calls the chosen loader on every pass; images load only on the first
                        // pass, when loadCounter is 0.
                        case STATE_LOADING:
                            if (trainingMode == MODE_PENALTY) {
                                loadPenaltyResources();
                            } else if (trainingMode == MODE_FREE_KICK) {
                                loadFreeKickResources();
                            } else if (trainingMode == MODE_CORNER) {
                                loadCornerResources();
                            }
                            // The post-increment compares the old value. Passes with loadCounter 0
                            // to 19 continue; the pass with 20 enters STATE_GAME and resets the
                            // counter to 0, for 21 passes in all.
                            if (loadCounter++ == LOAD_COUNTER) {
                                gameState = STATE_GAME;
                                repaint();
                                loadCounter = 0;
                            }
                            break;
                        case STATE_SPLASH:
                            // splashTimer counts ticks. The switch happens on the tick where it
                            // was already 50, about five seconds in, or on the next tick after a
                            // key press has set it to 50.
                            if (splashTimer++ >= 50) {
                                gameState = STATE_MENU;
                                freeSplash();
                                System.gc();
                                splashTimer = 0;
                            }
                            break;
                        case STATE_MENU:
                            // Started on every menu tick while sound is on; starting a player that
                            // is already playing has no further effect, so the music simply keeps
                            // looping.
                            if (soundOnOrOff && startPlayer != null) {
                                try {
                                    startPlayer.start();
                                } catch (MediaException e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        case STATE_GAME:
                            // Repaints before this tick's updates as well as after them, at the
                            // end of the loop.
                            repaint();
                            if (trainingMode == MODE_CORNER) {
                                checkCornerCollisions();
                                if (cornerKicked) {
                                    if (!ballHeaded && !cornerGoal && !cornerSaved) {
                                        // The target's values are reloaded every flight tick. x
                                        // grows linearly with cornerTime and is pulled back by
                                        // gravity times its square, so the ball curves back toward
                                        // smaller x, while y rises linearly from 197.
                                        setCornerSpeed(cornerDirectionSprite.getFrame());
                                        // Fixed-point parabola of the corner kick.
                                        cornerBallX = 22 + cornerSpeedX * FixedMath.toFixed(cornerTime) / 100000
                                                - gravity * FixedMath.toFixed(cornerTime * cornerTime) / 100000;
                                        cornerBallY = 197 - cornerSpeedY * FixedMath.toFixed(cornerTime) / 100000;
                                        // The ball frame steps with its height on screen: above y
                                        // 150 frame 0, above 110 frame 1, above 60 frame 2,
                                        // otherwise frame 3.
                                        if (cornerBallY > 150) {
                                            cornerBallSprite.setFrame(0);
                                        } else if (cornerBallY > 110) {
                                            cornerBallSprite.setFrame(1);
                                        } else if (cornerBallY > 60) {
                                            cornerBallSprite.setFrame(2);
                                        } else {
                                            cornerBallSprite.setFrame(3);
                                        }
                                        cornerBallSprite.setPosition(cornerBallX, cornerBallY);
                                        cornerTime++;
                                        gravity--;
                                    } else if (ballHeaded) {
                                        if (!cornerGoal) {
                                            switch (headerDirectionSprite.getFrame()) {
                                                case 0:
                                                    if (cornerDirectionSprite.getFrame() == 1) {
                                                        cornerBallSprite.move(-15, 4);
                                                        break;
                                                    }
                                                    if (cornerDirectionSprite.getFrame() == 0) {
                                                        cornerBallSprite.move(-15, 10);
                                                        break;
                                                    }
                                                    cornerBallSprite.move(-15, 3);
                                                    break;
                                                case 1:
                                                    cornerBallSprite.move(-15, 0);
                                                    break;
                                                case 2:
                                                    if (cornerDirectionSprite.getFrame() == 0) {
                                                        cornerBallSprite.move(-15, -5);
                                                        break;
                                                    }
                                                    if (cornerDirectionSprite.getFrame() == 1) {
                                                        cornerBallSprite.move(-15, -5);
                                                        break;
                                                    }
                                                    cornerBallSprite.move(-15, -3);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        } else {
                                            cornerBallSprite.move(0, 0);
                                        }
                                    }
                                    // A saved ball is knocked 25 px right per tick, with a
                                    // vertical step of 10 minus randomValue.
                                    if (cornerSaved && !cornerGoal) {
                                        cornerBallSprite.move(25, 10 - randomValue);
                                    }
                                }
                                directionTick++;
                                // Until the corner is taken, the target arrow steps back and forth
                                // through frames 0, 1, 2, 1, 0, moving once every animLimit + 1
                                // ticks, so it speeds up with each corner.
                                if (directionTick > animLimit) {
                                    if (!cornerKicked) {
                                        if (cornerDirectionSprite.getFrame() == 0) {
                                            directionForward = true;
                                        } else if (cornerDirectionSprite.getFrame() == 2) {
                                            directionForward = false;
                                        }
                                        if (directionForward) {
                                            cornerDirectionSprite.nextFrame();
                                        } else {
                                            cornerDirectionSprite.prevFrame();
                                        }
                                    }
                                    directionTick = 0;
                                }
                                // The targeted attacker chases the ball 5 px per tick, only while
                                // the unheaded ball is between y 100 and 160.
                                if (!ballHeaded && cornerBallSprite.getY() < 160 && !cornerGoal && cornerBallSprite.getY() > 100) {
                                    switch (cornerDirectionSprite.getFrame() + 1) {
                                        case 1:
                                            followBall(attackerNear, 5);
                                            break;
                                        case 2:
                                            followBall(attackerMiddle, 5);
                                            break;
                                        case 3:
                                            followBall(attackerFar, 5);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                // Keeper reaction and result recording run on every tick; each
                                // guards itself against acting twice.
                                cornerKeeperReact();
                                recordCornerResult();
                            } else if (trainingMode == MODE_FREE_KICK) {
                                // While aiming, the keeper drifts -1, 0 or +1 px per tick while
                                // inside x 60 to 100, and alternates frames 0 and 1.
                                if (freeKickStage == 1 && !kicking) {
                                    randomValue = Math.abs(randomB.nextInt() % 3) + 1;
                                    if (keeperSprite.getX() > 60 && keeperSprite.getX() < 100) {
                                        switch (randomValue) {
                                            case 1:
                                                keeperSprite.move(-1, 0);
                                                break;
                                            case 2:
                                                keeperSprite.move(0, 0);
                                                break;
                                            case 3:
                                                keeperSprite.move(1, 0);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                    if (keeperSprite.getFrame() == 0) {
                                        keeperSprite.setFrame(1);
                                    } else if (keeperSprite.getFrame() == 1) {
                                        keeperSprite.setFrame(0);
                                    }
                                }
                                // Run-up: each tick the wall's frame advances and the shooter
                                // moves one pixel up (diagonally inward from the side spots),
                                // until the shooter reaches the ball.
                                if (kicking && !ballKicked) {
                                    wallSprite.nextFrame();
                                    switch (kickPosition) {
                                        case 1:
                                            shooterSprite.move(1, -1);
                                            shooterSprite.nextFrame();
                                            break;
                                        case 2:
                                            shooterSprite.move(0, -1);
                                            shooterSprite.nextFrame();
                                            break;
                                        case 3:
                                            shooterSprite.move(-1, -1);
                                            shooterSprite.nextFrame();
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                // Recomputed every tick, so the trajectory uses whatever aim and
                                // power are current.
                                setKickSpeed(aimDirection, powerLevel);
                                // The kick happens when the shooter's collision box reaches the
                                // ball.
                                if (shooterSprite.collidesWith(ballSprite, true)) {
                                    ballKicked = true;
                                    shooterSprite.setFrame(3);
                                }
                                if (ballKicked) {
                                    // The keeper's dive is chosen once per kick. Afterwards the
                                    // keeper slides by keeperStep while inside x 30 to 120 and no
                                    // result is decided yet.
                                    if (!keeperDived) {
                                        keeperDive(aimDirection);
                                        keeperDived = true;
                                    }
                                    if (keeperSprite.getX() > 30 && keeperSprite.getX() < 120 && !ballInNet && !keeperCaught && !ballOut && !hitWall) {
                                        keeperSprite.nextFrame();
                                        keeperSprite.move(keeperStep, 0);
                                    }
                                    // The keeper returns to frame 0 once the ball is out, in, or
                                    // caught.
                                    if (ballOut || freeKickGoal || keeperCaught) {
                                        keeperSprite.setFrame(0);
                                    }
                                }
                                checkFreeKickCollisions();
                                checkFreeKickBall();
                                // The goal jingle starts once. As in checkPenaltyGoal, the net
                                // shows frame 0 for one tick and frame 1 after that.
                                if (ballInNet) {
                                    if (soundOnOrOff) {
                                        try {
                                            if (!mediaStarted && goalPlayer != null) {
                                                goalPlayer.start();
                                                mediaStarted = true;
                                            }
                                        } catch (MediaException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (!netShaken) {
                                        netSprite.setFrame(0);
                                        netShaken = true;
                                    } else {
                                        netSprite.setFrame(1);
                                    }
                                }
                                // The ball flies only while no keeper, wall or post result is set.
                                // x starts at the spot marker, and kickCurve times the squared
                                // flight time bends it sideways.
                                if (ballKicked && !keeperCaught && !hitWall && !hitPost) {
                                    // Fixed-point trajectory from the kick position.
                                    ballX = positionSprite.getX() + kickSpeedX * FixedMath.toFixed(flightTime) / 100000
                                            - kickCurve * FixedMath.toFixed(flightTime * flightTime) / 100000;
                                    // y starts at 190 and moves up the screen in proportion to
                                    // kickSpeedY and flightTime, plus a term in curveAmount and
                                    // the squared distance from curveStart.
                                    ballY = 190 - kickSpeedY * FixedMath.toFixed(flightTime) / 100000
                                            + curveAmount * FixedMath.toFixed((flightTime - curveStart) * (flightTime - curveStart)) / 100000;
                                    flightDistance += 10;
                                    if (!freeKickGoal) {
                                        // The formula drives the ball for 20 + powerLevel ticks,
                                        // e.g. 23 at power 3. After that the ball drops 3 px per
                                        // tick until y 130, then rests with its shadow beneath it.
                                        if (flightTime < 20 + powerLevel) {
                                            ballSprite.setPosition(ballX, ballY);
                                            if (powerLevel < 2) {
                                                shadowSprite.setPosition(ballX + 2, ballY + 5);
                                            } else {
                                                // On kicks of power 2 and above, the shadow slides 2
                                                // px further below the ball each tick (20 px extra
                                                // after 10 ticks), suggesting height.
                                                shadowSprite.setPosition(ballX + 2, ballY + 5 + shadowOffset * 2);
                                            }
                                        } else if (ballSprite.getY() < 130) {
                                            ballSprite.move(0, 3);
                                            shadowSprite.move(0, 2);
                                        } else {
                                            ballSprite.move(0, 0);
                                            shadowSprite.setPosition(ballSprite.getX() + 2, ballSprite.getY() + 5);
                                        }
                                        flightTime++;
                                        shadowOffset++;
                                    } else if (ballSprite.getY() < 60) {
                                        ballSprite.move(0, 3);
                                        shadowSprite.move(0, 2);
                                    } else {
                                        ballSprite.move(0, 0);
                                        shadowSprite.setPosition(ballSprite.getX() + 2, ballSprite.getY() + 5);
                                    }
                                } else if (keeperCaught) {
                                    if (!bounceSet) {
                                        randomValue = 5 - Math.abs(randomB.nextInt() % 10);
                                        bounceSet = true;
                                    }
                                    if (++bounceCounter < 30) {
                                        if (aimDirection == 0) {
                                            ballSprite.move(0, 1);
                                            shadowSprite.setPosition(ballSprite.getX() + 3, ballSprite.getY() + 5);
                                        } else {
                                            ballSprite.move(randomValue, 1);
                                            shadowSprite.setPosition(ballSprite.getX() + 3, ballSprite.getY() + 5);
                                        }
                                    }
                                } else if (hitPost) {
                                    if (ballSprite.getX() < 30) {
                                        ballSprite.move(-10, 0);
                                    } else if (ballSprite.getX() > 130) {
                                        ballSprite.move(10, 0);
                                    } else if (ballSprite.getY() < 30) {
                                        ballSprite.move(0, -10);
                                    }
                                    shadowSprite.setPosition(ballSprite.getX(), ballSprite.getY() + 50);
                                } else if (hitWall) {
                                    if (!bounceSet) {
                                        randomValue = 5 - Math.abs(randomB.nextInt() % 10);
                                        bounceSet = true;
                                    }
                                    if (++bounceCounter < 30) {
                                        if (aimDirection == 0) {
                                            ballSprite.move(0, 1);
                                            shadowSprite.setPosition(ballSprite.getX() + 3, ballSprite.getY() + 5);
                                        } else {
                                            ballSprite.move(randomValue, 1);
                                            shadowSprite.setPosition(ballSprite.getX() + 3, ballSprite.getY() + 5);
                                        }
                                    }
                                }
                                // Power sweeps up to 5 and back down to 0, reversing at each end.
                                if (powerLevel == 0) {
                                    powerFalling = false;
                                }
                                if (powerLevel == 5) {
                                    powerFalling = true;
                                }
                                // Power changes only when the tick counter passes animLimit and
                                // the run-up has not started, so pressing fire freezes the current
                                // power.
                                if (++animCounter > animLimit) {
                                    if (!kicking && !ballKicked) {
                                        if (powerFalling) {
                                            powerLevel--;
                                        } else {
                                            powerLevel++;
                                        }
                                    }
                                    animCounter = 0;
                                }
                                // Records the outcome after this tick's checks.
                                recordFreeKickResult();
                            } else if (trainingMode == MODE_PENALTY) {
                                // A fresh value from 1 to 3 each tick. It serves as the sway
                                // direction and as the computer's shot or dive direction code.
                                randomValue = Math.abs(randomB.nextInt() % 3) + 1;
                                // Before the kick, the visible keeper of the current pair sways
                                // randomly and alternates frames 0 and 1. keeperSprite sways
                                // within x 60 to 100 and hoboKeeperSprite within 60 to 80.
                                if (!kicking && !ballKicked && !keeperSaved) {
                                    if (hoboChosen) {
                                        if (playerTurn) {
                                            if (keeperSprite.getX() > 60 && keeperSprite.getX() < 100) {
                                                switch (randomValue) {
                                                    case 1:
                                                        keeperSprite.move(-1, 0);
                                                        break;
                                                    case 2:
                                                        keeperSprite.move(0, 0);
                                                        break;
                                                    case 3:
                                                        keeperSprite.move(1, 0);
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (keeperSprite.getFrame() == 0) {
                                                keeperSprite.setFrame(1);
                                            } else if (keeperSprite.getFrame() == 1) {
                                                keeperSprite.setFrame(0);
                                            }
                                        } else {
                                            if (hoboKeeperSprite.getX() > 60 && hoboKeeperSprite.getX() < 80) {
                                                switch (randomValue) {
                                                    case 1:
                                                        hoboKeeperSprite.move(-1, 0);
                                                        break;
                                                    case 2:
                                                        hoboKeeperSprite.move(0, 0);
                                                        break;
                                                    case 3:
                                                        hoboKeeperSprite.move(1, 0);
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (hoboKeeperSprite.getFrame() == 0) {
                                                hoboKeeperSprite.setFrame(1);
                                            } else if (hoboKeeperSprite.getFrame() == 1) {
                                                hoboKeeperSprite.setFrame(0);
                                            }
                                        }
                                    } else if (!playerTurn) {
                                        if (keeperSprite.getX() > 60 && keeperSprite.getX() < 100) {
                                            switch (randomValue) {
                                                case 1:
                                                    keeperSprite.move(-1, 0);
                                                    break;
                                                case 2:
                                                    keeperSprite.move(0, 0);
                                                    break;
                                                case 3:
                                                    keeperSprite.move(1, 0);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                        if (keeperSprite.getFrame() == 0) {
                                            keeperSprite.setFrame(1);
                                        } else if (keeperSprite.getFrame() == 1) {
                                            keeperSprite.setFrame(0);
                                        }
                                    } else {
                                        if (hoboKeeperSprite.getX() > 60 && hoboKeeperSprite.getX() < 80) {
                                            switch (randomValue) {
                                                case 1:
                                                    hoboKeeperSprite.move(-1, 0);
                                                    break;
                                                case 2:
                                                    hoboKeeperSprite.move(0, 0);
                                                    break;
                                                case 3:
                                                    hoboKeeperSprite.move(1, 0);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                        if (hoboKeeperSprite.getFrame() == 0) {
                                            hoboKeeperSprite.setFrame(1);
                                        } else if (hoboKeeperSprite.getFrame() == 1) {
                                            hoboKeeperSprite.setFrame(0);
                                        }
                                    }
                                }
                                // Run-up: the shooter of the current pair moves one pixel up and
                                // right per tick.
                                if (kicking && !ballKicked) {
                                    if (hoboChosen) {
                                        if (playerTurn) {
                                            shooterSprite.move(1, -1);
                                            shooterSprite.nextFrame();
                                        } else {
                                            babbyShooterSprite.move(1, -1);
                                            babbyShooterSprite.nextFrame();
                                        }
                                    } else if (!playerTurn) {
                                        shooterSprite.move(1, -1);
                                        shooterSprite.nextFrame();
                                    } else {
                                        babbyShooterSprite.move(1, -1);
                                        babbyShooterSprite.nextFrame();
                                    }
                                }
                                // Either shooter touching the ball starts the flight, and both
                                // shooters are set to frame 3.
                                if (shooterSprite.collidesWith(ballSprite, true) || babbyShooterSprite.collidesWith(ballSprite, true)) {
                                    ballKicked = true;
                                    shooterSprite.setFrame(3);
                                    babbyShooterSprite.setFrame(3);
                                }
                                // Touching either keeper counts as a save; the flag stays set
                                // until resetPenaltyRound.
                                if (keeperSprite.collidesWith(ballSprite, true) || hoboKeeperSprite.collidesWith(ballSprite, true)) {
                                    keeperSaved = true;
                                }
                                // When the user kicks, the aim follows shotDirection every tick
                                // and the computer keeper picks a random dive once. When the
                                // computer kicks, it picks a random aim once, and the user's
                                // keeper follows keeperDirection while the direction arrow is
                                // shown. Fire hides the arrow at the kick, which fixes the dive.
                                if (playerTurn) {
                                    aimShot(shotDirection);
                                    if (!keeperMoved) {
                                        moveKeeper(randomValue);
                                    }
                                } else {
                                    if (!shotAimed) {
                                        aimShot(randomValue);
                                    }
                                    if (directionSprite.isVisible()) {
                                        moveKeeper(keeperDirection);
                                    }
                                }
                                checkPenaltyGoal();
                                // After the kick, the acting keeper slides by keeperSpeedX while
                                // inside x 25 to 125. It is set to frame 1 after a finished goal
                                // or frame 0 after a finished save.
                                if (ballKicked) {
                                    if (hoboChosen) {
                                        if (playerTurn) {
                                            if (keeperSprite.getX() < 125 && keeperSprite.getX() > 25) {
                                                keeperSprite.move(keeperSpeedX, 0);
                                                keeperSprite.nextFrame();
                                            } else {
                                                keeperSprite.move(0, 0);
                                            }
                                            if (goalFinished) {
                                                keeperSprite.setFrame(1);
                                            }
                                            if (saveFinished) {
                                                keeperSprite.setFrame(0);
                                            }
                                        } else {
                                            if (hoboKeeperSprite.getX() < 125 && hoboKeeperSprite.getX() > 25) {
                                                hoboKeeperSprite.move(keeperSpeedX, 0);
                                                hoboKeeperSprite.nextFrame();
                                            } else {
                                                hoboKeeperSprite.move(0, 0);
                                            }
                                            if (goalFinished) {
                                                hoboKeeperSprite.setFrame(1);
                                            }
                                            if (saveFinished) {
                                                hoboKeeperSprite.setFrame(0);
                                            }
                                        }
                                    } else if (!playerTurn) {
                                        if (keeperSprite.getX() < 125 && keeperSprite.getX() > 25) {
                                            keeperSprite.move(keeperSpeedX, 0);
                                            keeperSprite.nextFrame();
                                        } else {
                                            keeperSprite.move(0, 0);
                                        }
                                        if (goalFinished) {
                                            keeperSprite.setFrame(1);
                                        }
                                        if (saveFinished) {
                                            keeperSprite.setFrame(0);
                                        }
                                    } else {
                                        if (hoboKeeperSprite.getX() < 125 && hoboKeeperSprite.getX() > 25) {
                                            hoboKeeperSprite.move(keeperSpeedX, 0);
                                            hoboKeeperSprite.nextFrame();
                                        } else {
                                            hoboKeeperSprite.move(0, 0);
                                        }
                                        if (goalFinished) {
                                            hoboKeeperSprite.setFrame(1);
                                        }
                                        if (saveFinished) {
                                            hoboKeeperSprite.setFrame(0);
                                        }
                                    }
                                    // A goal plays its jingle once. The ball then sinks 4 px per
                                    // tick on a centre shot (2 px otherwise) until y 130, where
                                    // the shot is recorded as 0 and the round is finished.
                                    if (goalScored) {
                                        if (soundOnOrOff) {
                                            try {
                                                if (!mediaStarted && goalPlayer != null) {
                                                    goalPlayer.start();
                                                    mediaStarted = true;
                                                }
                                            } catch (MediaException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        if (ballSprite.getY() < 130) {
                                            if (shotDirection == 2) {
                                                ballSprite.move(0, 4);
                                                shadowSprite.move(0, 3);
                                            } else {
                                                ballSprite.move(0, 2);
                                                shadowSprite.move(0, 1);
                                            }
                                        } else {
                                            goalFinished = true;
                                            if (playerTurn) {
                                                playerResults[playerShotIndex] = 0;
                                            } else {
                                                cpuResults[cpuShotIndex] = 0;
                                            }
                                            ballSprite.move(0, 0);
                                            shadowSprite.setPosition(ballSprite.getX() + 1, ballSprite.getY() + 1);
                                        }
                                    } else if (!keeperSaved) {
                                        ballSprite.move(FixedMath.toInt(ballSpeedX), -FixedMath.toInt(ballSpeedY));
                                        shadowSprite.move(FixedMath.toInt(ballSpeedX), -FixedMath.toInt(shadowSpeedY));
                                    } else {
                                        if (soundOnOrOff) {
                                            try {
                                                if (!mediaStarted && missPlayer != null) {
                                                    missPlayer.start();
                                                    mediaStarted = true;
                                                }
                                            } catch (MediaException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // A save plays the miss jingle and sends the ball back
                                        // down the screen for 9 ticks. From the tenth tick the
                                        // speed is zero and the shot is recorded as 1; the write
                                        // repeats each tick with the same value.
                                        if (reboundCounter > 8) {
                                            ballSpeedX = 0;
                                            ballSpeedY = 0;
                                            kicking = false;
                                            saveFinished = true;
                                            if (playerTurn) {
                                                playerResults[playerShotIndex] = 1;
                                            } else {
                                                cpuResults[cpuShotIndex] = 1;
                                            }
                                        }
                                        // Negating ballSpeedY twice reverses the flight, so the
                                        // ball moves down the screen.
                                        ballSprite.move(FixedMath.toInt(ballSpeedX), -FixedMath.toInt(-ballSpeedY));
                                        shadowSprite.setPosition(ballSprite.getX() + 1, ballSprite.getY() + 1);
                                        reboundCounter++;
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
            // One repaint, a 100 ms sleep and a yield on every pass, also while interrupted, so
            // the interrupted screen keeps being redrawn.
            repaint();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                System.out.println("run gameState" + e);
            }
            Thread.yield();
        }
    }

    /**
     * Draws the screen selected by appState and gameState; states without a case draw nothing. It
     * runs on the event thread and reads the fields that run() updates.
     */
    public void paint(Graphics g) {
        switch (appState) {
            case OFF:
                drawInterrupted(g);
                break;
            case ON:
                switch (gameState) {
                    case STATE_LOADING:
                        try {
                            // Stops the menu music each time the loading screen is drawn.
                            if (startPlayer != null) {
                                startPlayer.stop();
                            }
                        } catch (MediaException e) {
                            e.printStackTrace();
                        }
                        drawLoading(g);
                        break;
                    case STATE_SPLASH:
                        drawLogo(g);
                        break;
                    case STATE_MENU:
                        drawMainMenu(g);
                        break;
                    case STATE_SOUND:
                        drawSoundSetting(g);
                        break;
                    case STATE_HELP:
                        drawHelp(g);
                        break;
                    case STATE_SOUND_MENU:
                        drawSoundMenu(g);
                        break;
                    case STATE_GAME:
                        if (trainingMode == MODE_PENALTY) {
                            drawPenalty(g);
                        } else if (trainingMode == MODE_FREE_KICK) {
                            drawFreeKick(g);
                        } else if (trainingMode == MODE_CORNER) {
                            drawCorner(g);
                        }
                        // A collection is requested after each game frame and again at the end of
                        // every paint.
                        System.gc();
                        break;
                    case STATE_PAUSE:
                        drawPauseMenu(g);
                        break;
                    case STATE_ABOUT:
                        drawAbout(g);
                        break;
                    case STATE_TRAINING_SELECT:
                        drawTrainingMenu(g);
                        break;
                    case STATE_PLAYER_SELECT:
                        // Player-select images load lazily on the first paint of that screen; the
                        // null checks make later calls cheap.
                        loadPlayerSelectImages();
                        drawPlayerSelect(g);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        System.gc();
    }

    /**
     * Key handling for every screen. While interrupted, only KEY_STAR (the '*' key) resumes.
     * Within a screen the checks run one after another, so a single key can trigger several of
     * them, and the game-screen checks act on the same flags run() is updating.
     */
    protected void keyPressed(int keyCode) {
        switch (appState) {
            case OFF:
                if (keyCode == KEY_STAR) {
                    appState = ON;
                }
                break;
            case ON:
                switch (gameState) {
                    case STATE_SPLASH:
                        // Any key ends the splash; run() switches to the menu on its next tick.
                        if (splashTimer < 50) {
                            splashTimer = 50;
                        }
                        break;
                    case STATE_MENU:
                        processMainMenuInput(keyCode);
                        break;
                    case STATE_SOUND:
                        if (keyCode == KEY_SOFT_LEFT || keyCode == KEY_FIRE || keyCode == KEY_NUM5) {
                            soundOnOrOff = !soundOnOrOff;
                        }
                        if (keyCode == KEY_SOFT_RIGHT) {
                            gameState = nextState;
                        }
                        break;
                    case STATE_HELP:
                        // Scrolling down is allowed while the text, counted at lineDistance per
                        // line, still extends below pageEnd. Scrolling up moves back toward
                        // pageBegin and is clamped there.
                        if ((keyCode == KEY_DOWN || keyCode == KEY_NUM8) && helpHigh + lineDistance * strHelp.length > pageEnd) {
                            helpHigh -= lineDistance;
                        }
                        if ((keyCode == KEY_UP || keyCode == KEY_NUM2) && helpHigh < pageBegin) {
                            helpHigh += lineDistance;
                            if (helpHigh > pageBegin) {
                                helpHigh = pageBegin;
                            }
                        }
                        if (keyCode == KEY_SOFT_RIGHT) {
                            gameState = nextState;
                        }
                        // After any key, a saved prevState replaces nextState. Entering help from
                        // pause leaves nextState on pause and prevState on the game. Soft right as
                        // the first key therefore returns to pause, while after any other key it
                        // returns straight to the game.
                        if (prevState != -1) {
                            nextState = prevState;
                        }
                        break;
                    case STATE_SOUND_MENU:
                        // Up and down wrap the radio between 0 and 1.
                        if ((keyCode == KEY_UP || keyCode == KEY_NUM2) && --m_SoundMenuRadio < 0) {
                            m_SoundMenuRadio = 1;
                        }
                        if ((keyCode == KEY_DOWN || keyCode == KEY_NUM8) && ++m_SoundMenuRadio > 1) {
                            m_SoundMenuRadio = 0;
                        }
                        // Confirming applies the choice, stops the menu music and returns to the
                        // main menu, where run() restarts the music if sound is on. The choice is
                        // written to the store only on exit.
                        if (keyCode == KEY_SOFT_LEFT || keyCode == KEY_FIRE || keyCode == KEY_NUM5) {
                            if (m_SoundMenuRadio == 0) {
                                soundOnOrOff = true;
                            } else {
                                soundOnOrOff = false;
                            }
                            try {
                                if (startPlayer != null) {
                                    startPlayer.stop();
                                }
                            } catch (MediaException e) {
                                e.printStackTrace();
                            }
                            mediaStarted = false;
                            backMainMenu();
                        }
                        break;
                    case STATE_GAME:
                        // Soft left pauses, and nextState remembers the game for the pause menu's
                        // help entry.
                        if (keyCode == KEY_SOFT_LEFT) {
                            gameState = STATE_PAUSE;
                            nextState = STATE_GAME;
                        }
                        // Soft right after a finished session (any index at 5) restarts it through
                        // resetAllVar without leaving the game screen. The rest of this handler
                        // then runs with the reset values.
                        if (keyCode == KEY_SOFT_RIGHT && (cpuShotIndex == 5 || freeKickIndex == 5 || cornerIndex == 5)) {
                            resetAllVar();
                        }
                        if (trainingMode == MODE_PENALTY) {
                            // Fire while shots remain: before the kick it starts the run-up and
                            // hides the direction arrow; after a finished round it advances the
                            // index of whoever just kicked and resets the round for the other
                            // side.
                            if ((keyCode == KEY_FIRE || keyCode == KEY_NUM5) && cpuShotIndex <= 4) {
                                if (!goalFinished && !saveFinished) {
                                    if (!ballKicked) {
                                        kicking = true;
                                        directionSprite.setVisible(false);
                                    }
                                } else {
                                    if (playerTurn) {
                                        playerShotIndex++;
                                    } else if (!playerTurn) {
                                        cpuShotIndex++;
                                    }
                                    resetPenaltyRound();
                                }
                            }
                            // When the user kicks, left and right set shotDirection to 1 or 3 and
                            // show the arrow at (44, 185) or (72, 185); up or down return to the
                            // centre and hide it. The choice locks once the run-up starts or a
                            // save happens.
                            if (playerTurn) {
                                if ((keyCode == KEY_LEFT || keyCode == KEY_NUM4) && !kicking && !keeperSaved) {
                                    shotDirection = 1;
                                    directionSprite.setVisible(true);
                                    directionSprite.setPosition(44, 185);
                                    directionSprite.setFrame(0);
                                }
                                if ((keyCode == KEY_RIGHT || keyCode == KEY_NUM6) && !kicking && !keeperSaved) {
                                    shotDirection = 3;
                                    directionSprite.setVisible(true);
                                    directionSprite.setPosition(72, 185);
                                    directionSprite.setFrame(1);
                                }
                                if ((keyCode == KEY_UP || keyCode == KEY_DOWN || keyCode == KEY_NUM2 || keyCode == KEY_NUM8)
                                        && !kicking && !keeperSaved) {
                                    shotDirection = 2;
                                    directionSprite.setVisible(false);
                                }
                                break;
                            }
                            // When the computer kicks, the same keys choose the user keeper's dive
                            // (1 left, 3 right, 2 stay), with the arrow beside the keeper at y
                            // 120.
                            if ((keyCode == KEY_LEFT || keyCode == KEY_NUM4) && !kicking) {
                                keeperDirection = 1;
                                directionSprite.setVisible(true);
                                directionSprite.setPosition(68, 120);
                                directionSprite.setFrame(0);
                            }
                            if ((keyCode == KEY_RIGHT || keyCode == KEY_NUM6) && !kicking) {
                                keeperDirection = 3;
                                directionSprite.setVisible(true);
                                directionSprite.setPosition(100, 120);
                                directionSprite.setFrame(1);
                            }
                            if ((keyCode == KEY_UP || keyCode == KEY_DOWN || keyCode == KEY_NUM2 || keyCode == KEY_NUM8) && !kicking) {
                                keeperDirection = 2;
                                directionSprite.setVisible(false);
                            }
                            break;
                        }
                        if (trainingMode == MODE_FREE_KICK) {
                            // Free-kick input applies only while fewer than five kicks are done.
                            if (freeKickIndex < 5) {
                                if (freeKickStage == 1) {
                                    if (keyCode == KEY_LEFT || keyCode == KEY_NUM4) {
                                        aimDirection = -1;
                                    }
                                    if (keyCode == KEY_RIGHT || keyCode == KEY_NUM6) {
                                        aimDirection = 1;
                                    }
                                    if (keyCode == KEY_UP || keyCode == KEY_DOWN || keyCode == KEY_NUM2 || keyCode == KEY_NUM8) {
                                        aimDirection = 0;
                                    }
                                    if (keyCode == KEY_FIRE || keyCode == KEY_NUM5) {
                                        kicking = true;
                                    }
                                } else if (freeKickStage == 0) {
                                    if (keyCode == KEY_LEFT || keyCode == KEY_NUM4) {
                                        positionSprite.setPosition(20, 180);
                                    } else if (keyCode == KEY_RIGHT || keyCode == KEY_NUM6) {
                                        positionSprite.setPosition(140, 180);
                                    } else if (keyCode == KEY_UP || keyCode == KEY_DOWN || keyCode == KEY_NUM2 || keyCode == KEY_NUM8) {
                                        positionSprite.setPosition(80, 190);
                                    }
                                    if (keyCode == KEY_FIRE || keyCode == KEY_NUM5) {
                                        freeKickStage = 1;
                                        kicking = false;
                                        // The spot code comes from the marker's exact x. The ball
                                        // is placed on the spot and the wall 20 px left of it at y
                                        // 150; the shooter stands 15 px outside a side spot or
                                        // directly on the centre one.
                                        switch (positionSprite.getX()) {
                                            case 20:
                                                kickPosition = 1;
                                                break;
                                            case 80:
                                                kickPosition = 2;
                                                break;
                                            case 140:
                                                kickPosition = 3;
                                                break;
                                            default:
                                                break;
                                        }
                                        ballSprite.setPosition(positionSprite.getX(), 190);
                                        shadowSprite.setPosition(positionSprite.getX(), 190);
                                        switch (kickPosition) {
                                            case 1:
                                                wallSprite.setPosition(positionSprite.getX() - 20, 150);
                                                shooterSprite.setPosition(positionSprite.getX() - 15, 180);
                                                break;
                                            case 2:
                                                wallSprite.setPosition(positionSprite.getX() - 20, 150);
                                                shooterSprite.setPosition(positionSprite.getX(), 180);
                                                break;
                                            case 3:
                                                wallSprite.setPosition(positionSprite.getX() - 20, 150);
                                                shooterSprite.setPosition(positionSprite.getX() + 15, 180);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }
                                // Fire after a result moves on to the next kick, speeds up the
                                // power meter through animLimit and resets the round. The <= 4
                                // guard keeps freeKickIndex at 5 at most.
                                if (freeKickGoal && (keyCode == KEY_FIRE || keyCode == KEY_NUM5) && freeKickIndex <= 4) {
                                    freeKickIndex++;
                                    animLimit--;
                                    freeKickStage = 0;
                                    resetFreeKickRound();
                                }
                                if ((ballOut || hitWall || keeperCaught || hitPost) && (keyCode == KEY_FIRE || keyCode == KEY_NUM5)
                                        && freeKickIndex <= 4) {
                                    freeKickIndex++;
                                    animLimit--;
                                    freeKickStage = 0;
                                    resetFreeKickRound();
                                }
                            }
                            break;
                        }
                        // Corner input applies only while fewer than five corners are done.
                        if (trainingMode == MODE_CORNER && cornerIndex < 5) {
                            if (keyCode == KEY_FIRE || keyCode == KEY_NUM5) {
                                // The first fire press takes the corner; later presses during the
                                // flight start a header and hide the header arrow. The kicker
                                // steps up and changes frame only on the first press, while still
                                // at y 180.
                                if (cornerKicked) {
                                    heading = true;
                                    headerDirectionSprite.setVisible(false);
                                }
                                cornerKicked = true;
                                if (shooterSprite.getY() == 180) {
                                    shooterSprite.move(0, -2);
                                    shooterSprite.setFrame(3);
                                }
                            }
                            // After the kick, up, left and down pick header frames 2, 1 and 0 and
                            // show the arrow.
                            if (cornerKicked) {
                                if (keyCode == KEY_UP || keyCode == KEY_NUM2) {
                                    headerDirectionSprite.setVisible(true);
                                    headerDirectionSprite.setFrame(2);
                                }
                                if (keyCode == KEY_LEFT || keyCode == KEY_NUM4) {
                                    headerDirectionSprite.setVisible(true);
                                    headerDirectionSprite.setFrame(1);
                                }
                                if (keyCode == KEY_DOWN || keyCode == KEY_NUM8) {
                                    headerDirectionSprite.setVisible(true);
                                    headerDirectionSprite.setFrame(0);
                                }
                            }
                            // Fire after a result moves on to the next corner, speeds up the aim
                            // arrow and resets the round. The miss test repeats the one in
                            // recordCornerResult.
                            if (cornerGoal && (keyCode == KEY_FIRE || keyCode == KEY_NUM5) && cornerIndex <= 4) {
                                cornerIndex++;
                                animLimit--;
                                resetCornerRound();
                            }
                            if ((cornerSaved || cornerBallSprite.getY() < 60 || ballHeaded && cornerBallSprite.getY() > 150)
                                    && (keyCode == KEY_FIRE || keyCode == KEY_NUM5) && cornerIndex <= 4) {
                                cornerIndex++;
                                animLimit--;
                                resetCornerRound();
                            }
                        }
                        break;
                    case STATE_PAUSE:
                        // Up and down wrap the selection over 0 to 4.
                        if ((keyCode == KEY_UP || keyCode == KEY_NUM2) && --m_pauseSelect < 0) {
                            m_pauseSelect = 4;
                        }
                        if ((keyCode == KEY_DOWN || keyCode == KEY_NUM8) && ++m_pauseSelect > 4) {
                            m_pauseSelect = 0;
                        }
                        // Entry 0 resumes, 1 opens help with the return targets handled by the
                        // help screen, 2 opens the sound screen, which returns to nextState (the
                        // game), 3 returns to the main menu and 4 exits. Soft right also resumes.
                        if (keyCode == KEY_SOFT_LEFT || keyCode == KEY_FIRE || keyCode == KEY_NUM5) {
                            switch (m_pauseSelect) {
                                case 0:
                                    gameState = STATE_GAME;
                                    break;
                                case 1:
                                    prevState = nextState;
                                    nextState = gameState;
                                    gameState = STATE_HELP;
                                    break;
                                case 2:
                                    gameState = STATE_SOUND;
                                    break;
                                case 3:
                                    mediaStarted = false;
                                    backMainMenu();
                                    break;
                                case 4:
                                    exitGame();
                                    break;
                                default:
                                    break;
                            }
                        }
                        if (keyCode == KEY_SOFT_RIGHT) {
                            gameState = STATE_GAME;
                        }
                        break;
                    case STATE_INPUT_NAME:
                        // Left steps back through A to Z, wrapping from A (65) to Z (90); right
                        // steps forward, wrapping from Z to A. Both return immediately, and all
                        // input here requires haveInputName.
                        if ((keyCode == KEY_LEFT || keyCode == KEY_NUM4) && haveInputName) {
                            if (currentChar <= 90 && currentChar > 65) {
                                currentChar--;
                            } else {
                                currentChar = 90;
                            }
                            return;
                        }
                        if ((keyCode == KEY_RIGHT || keyCode == KEY_NUM6) && haveInputName) {
                            if (currentChar < 90) {
                                currentChar++;
                            } else {
                                currentChar = 65;
                            }
                            return;
                        }
                        // Each confirmation counts a letter and puts the cursor back on A; the
                        // third confirmation builds keepName from the three stored letters.
                        if ((keyCode == KEY_FIRE || keyCode == KEY_SOFT_LEFT || keyCode == KEY_NUM5) && haveInputName) {
                            if (nameCharIndex < 2) {
                                nameCharIndex++;
                            } else {
                                nameCharIndex++;
                                keepName = "" + nameChar1 + nameChar2 + nameChar3;
                            }
                            currentChar = 65;
                        }
                        break;
                    case STATE_ABOUT:
                        // Same scrolling and return rules as the help screen, applied to the about
                        // text.
                        if ((keyCode == KEY_DOWN || keyCode == KEY_NUM8) && infoPageUp + lineDistance * strInfo.length > pageEnd) {
                            infoPageUp -= lineDistance;
                        }
                        if ((keyCode == KEY_UP || keyCode == KEY_NUM2) && infoPageUp < pageBegin) {
                            infoPageUp += lineDistance;
                            if (infoPageUp > pageBegin) {
                                infoPageUp = pageBegin;
                            }
                        }
                        if (keyCode == KEY_SOFT_RIGHT) {
                            gameState = nextState;
                        }
                        if (prevState != -1) {
                            nextState = prevState;
                        }
                        break;
                    case STATE_TRAINING_SELECT:
                        // Up and down wrap over the three modes; confirming sets the mode and
                        // moves on to player selection.
                        if ((keyCode == KEY_UP || keyCode == KEY_NUM2) && --trainingIndex < 0) {
                            trainingIndex = 2;
                        }
                        if ((keyCode == KEY_DOWN || keyCode == KEY_NUM8) && ++trainingIndex > 2) {
                            trainingIndex = 0;
                        }
                        if (keyCode == KEY_SOFT_LEFT || keyCode == KEY_FIRE || keyCode == KEY_NUM5) {
                            switch (trainingIndex) {
                                case 0:
                                    trainingMode = MODE_PENALTY;
                                    gameState = STATE_PLAYER_SELECT;
                                    break;
                                case 1:
                                    trainingMode = MODE_FREE_KICK;
                                    gameState = STATE_PLAYER_SELECT;
                                    break;
                                case 2:
                                    trainingMode = MODE_CORNER;
                                    gameState = STATE_PLAYER_SELECT;
                                    break;
                                default:
                                    break;
                            }
                        }
                        if (keyCode == KEY_SOFT_RIGHT) {
                            backMainMenu();
                        }
                        break;
                    case STATE_PLAYER_SELECT:
                        if (keyCode == KEY_LEFT || keyCode == KEY_NUM4) {
                            hoboChosen = true;
                        }
                        if (keyCode == KEY_RIGHT || keyCode == KEY_NUM6) {
                            hoboChosen = false;
                        }
                        // Confirm starts loading the chosen mode; soft right goes back to the
                        // training menu.
                        if (keyCode == KEY_SOFT_LEFT || keyCode == KEY_FIRE || keyCode == KEY_NUM5) {
                            gameState = STATE_LOADING;
                        }
                        if (keyCode == KEY_SOFT_RIGHT) {
                            gameState = STATE_TRAINING_SELECT;
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Releasing fire in corner mode ends the header attempt, and drawCorner then returns the
     * attackers to frame 0.
     */
    protected void keyReleased(int keyCode) {
        if (trainingMode == MODE_CORNER && (keyCode == KEY_FIRE || keyCode == KEY_NUM5)) {
            heading = false;
        }
    }

    /**
     * Main-menu keys: confirm runs the action for m_MMShowItem, while right/down and left/up move
     * the row with wrap-around and refresh m_MMShowItem.
     */
    private void processMainMenuInput(int keyCode) {
        switch (keyCode) {
            // KEY_AUX, soft left and fire all confirm.
            case KEY_AUX:
            case KEY_SOFT_LEFT:
            case KEY_FIRE:
                switch (m_MMShowItem) {
                    case MM_NEW_GAME:
                        newGame();
                        break;
                    case MM_CONTINUE:
                        continueGame();
                        break;
                    case MM_HELP:
                        nextState = STATE_MENU;
                        gameState = STATE_HELP;
                        break;
                    case MM_ABOUT:
                        nextState = STATE_MENU;
                        gameState = STATE_ABOUT;
                        break;
                    case MM_SOUND:
                        nextState = STATE_MENU;
                        gameState = STATE_SOUND_MENU;
                        break;
                    case MM_EXIT:
                        exitGame();
                        break;
                    default:
                        break;
                }
                break;
            case KEY_RIGHT:
            case KEY_DOWN:
                m_MMIndex++;
                if (m_MMIndex >= MainMenuItemCodes.length) {
                    m_MMIndex = 0;
                }
                if (!haveSave && MainMenuItemCodes[m_MMIndex] == MM_CONTINUE) {
                    m_MMShowItem++;
                }
                m_MMShowItem = MainMenuItemCodes[m_MMIndex];
                break;
            case KEY_LEFT:
            case KEY_UP:
                m_MMIndex--;
                if (m_MMIndex < 0) {
                    m_MMIndex = MainMenuItemCodes.length - 1;
                }
                if (!haveSave && MainMenuItemCodes[m_MMIndex] == MM_CONTINUE) {
                    m_MMIndex--;
                }
                m_MMShowItem = MainMenuItemCodes[m_MMIndex];
                break;
            default:
                break;
        }
    }

    /**
     * Black panel inset 10 px with a double white border, plus two centred lines of text.
     */
    private void drawInterrupted(Graphics g) {
        g.setColor(0x00);
        g.setClip(0, 0, screenWidth, screenHeight);
        g.fillRect(10, 10, screenWidth - 20, screenHeight - 20);

        g.setColor(0xffffff);
        g.drawRect(10, 10, screenWidth - 20, screenHeight - 20);
        g.drawRect(12, 12, screenWidth - 24, screenHeight - 24);

        g.setFont(smallFont);
        g.drawString("中断状态", screenWidth / 2, 30, Graphics.TOP
                     | Graphics.HCENTER);
        g.drawString("按'*'键返回", screenWidth / 2, 60, Graphics.TOP
                     | Graphics.HCENTER);
    }

    /**
     * White background with the splash image for ticks 0 to 24 (centred, then moved 22 px down)
     * and the welcome image for ticks 25 to 49.
     */
    private void drawLogo(Graphics g) {
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(0xffffff);
        g.fillRect(0, 0, screenWidth, screenHeight);

        if (splashTimer < 25) {
            g.drawImage(splashImage, screenWidth / 2, (screenHeight - splashImage
                    .getHeight()) / 2 + 22, Graphics.HCENTER | Graphics.TOP);
        } else if (splashTimer < 50) {
            g.drawImage(welcomeImage, screenWidth / 2, (screenHeight - welcomeImage
                    .getHeight()) / 2, Graphics.HCENTER | Graphics.TOP);
        }
    }

    /**
     * Draws str four times in fontColor, shifted one pixel left, right, up and down, then once in
     * outlineColor at (x, y) on top. fontColor therefore forms the rim around text drawn in
     * outlineColor.
     */
    public void drawOutliningText(Graphics g, String str, int fontColor,
                                  int outlineColor, int x, int y, int anchor) {
        g.setFont(smallFont);
        g.setColor(fontColor);
        g.setClip(0, 0, screenWidth, screenHeight);
        g.drawString(str, x - 1, y, anchor);
        g.drawString(str, x + 1, y, anchor);
        g.drawString(str, x, y - 1, anchor);
        g.drawString(str, x, y + 1, anchor);
        g.setColor(outlineColor);
        g.drawString(str, x, y, anchor);
    }

    /**
     * Draws the background, five inactive row frames 23 px apart from y 60 and the full inactive
     * label strip. For the highlighted row it adds the cursor and the active frame, then draws the
     * active label strip at the same origin, clipped to that row's 49 x 22 band, so only that
     * row's label changes. For row 2 the band is y 108 to 130.
     */
    private void drawMainMenu(Graphics g) {
        g.drawImage(menuImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        for (int id = 0; id < 5; id++) {
            g.drawImage(inactiveItemImage, 45, 60 + 23 * id, Graphics.TOP
                        | Graphics.LEFT);
        }
        g.drawImage(menuTextImage, 56, 62, Graphics.TOP | Graphics.LEFT);

        for (int i = 0; i < MENU_NUM; i++) {
            g.setClip(0, 0, screenWidth, screenHeight);
            if (i == m_MMIndex) {
                g.drawImage(cursorImage, 125, 64 + 23 * i, Graphics.TOP
                            | Graphics.LEFT);
                g.drawImage(activeItemImage, 45, 60 + 23 * i, Graphics.TOP
                            | Graphics.LEFT);
                g.clipRect(56, 62 + 23 * i, 49, 22);
                g.drawImage(menuTextActiveImage, 56, 62,
                            Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    /**
     * Checkerboard background, a framed box centred on screen, three centred labels 20 px apart, a
     * selection arrow cut from arrowImage, and bottom-corner soft-key icons cut from okImage.
     */
    private void drawTrainingMenu(Graphics g) {
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(0xffffff);
        g.fillRect(0, 0, screenWidth, screenHeight);

        drawFrameBackground(g);
        int itemSW = 100;
        int itemSH = 120;
        // On a 176 x 208 screen the box is 100 x 120 at (38, 44), and the first label sits at y 59.
        int itemRY = (screenHeight - itemSH) / 2;
        int itemRX = (screenWidth - itemSW) / 2;
        drawWrapFrame(g, itemRX, itemRY, itemSW, itemSH);

        int xRadio = itemRX + 30;
        int yRadio = itemRY + 15;
        int itemDy = 20;

        int radioX = xRadio - 15;
        int radioY = yRadio;

        g.setColor(0xffffff);
        g.setFont(smallFont);

        g.drawString("点球训练", screenWidth / 2, yRadio, Graphics.TOP
                     | Graphics.HCENTER);
        g.drawString("任意球训练", screenWidth / 2, yRadio + itemDy,
                     Graphics.TOP | Graphics.HCENTER);
        g.drawString("角球训练", screenWidth / 2, yRadio + 2 * itemDy,
                     Graphics.TOP | Graphics.HCENTER);

        g.setClip(0, 0, screenWidth, screenHeight);
        // The 6 x 11 clip starts at radioX but the image is drawn 6 px further left, so only its
        // part from column 6 shows, beside the selected row.
        g.clipRect(radioX, radioY + trainingIndex * itemDy, 6, 11);
        g.drawImage(arrowImage, radioX - 6, radioY
                    + (smallFont.getHeight() - 11) / 2 + trainingIndex * itemDy,
                    Graphics.TOP | Graphics.LEFT);

        g.setClip(0, 0, screenWidth, screenHeight);
        // okImage holds two 15-pixel icons side by side. The bottom-left clip shows columns 0 to
        // 14, and the bottom-right clip, with the image drawn 30 px from the edge, shows columns
        // 15 to 29.
        g.clipRect(0, screenHeight - 15, 15, 15);
        g.drawImage(okImage, 0, screenHeight - 15, Graphics.TOP
                    | Graphics.LEFT);
        g.setClip(0, 0, screenWidth, screenHeight);
        g.clipRect(screenWidth - 15, screenHeight - 15, 15, 15);
        g.drawImage(okImage, screenWidth - 30, screenHeight - 15, Graphics.TOP
                    | Graphics.LEFT);
    }

    /**
     * Background, a selection frame behind the chosen character (left for hobo) and a plain frame
     * behind the other, both portraits, and the two soft-key icons.
     */
    private void drawPlayerSelect(Graphics g) {
        g.drawImage(choiceBgImage, 0, 0, Graphics.TOP | Graphics.LEFT);

        g.setColor(255, 0, 0);

        if (hoboChosen) {
            g.drawImage(choiceImage, 30, 95, Graphics.TOP | Graphics.LEFT);
            g.drawImage(noChoiceImage, 100, 95, Graphics.TOP | Graphics.LEFT);
        } else {
            g.drawImage(choiceImage, 100, 95, Graphics.TOP | Graphics.LEFT);
            g.drawImage(noChoiceImage, 30, 95, Graphics.TOP | Graphics.LEFT);
        }

        g.drawImage(playerOneImage, 32, 97, Graphics.TOP | Graphics.LEFT);
        g.drawImage(playerTwoImage, 102, 95, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, screenWidth, screenHeight);
        g.clipRect(0, screenHeight - 15, 15, 15);
        g.drawImage(okImage, 0, screenHeight - 15, Graphics.TOP
                    | Graphics.LEFT);
        g.setClip(0, 0, screenWidth, screenHeight);
        g.clipRect(screenWidth - 15, screenHeight - 15, 15, 15);
        g.drawImage(okImage, screenWidth - 30, screenHeight - 15, Graphics.TOP
                    | Graphics.LEFT);
    }

    /**
     * Loads each player-select image once; paint() calls this on every frame of that screen.
     */
    private void loadPlayerSelectImages() {
        try {
            if (playerOneImage == null) {
                playerOneImage = Image.createImage("/hoho.png");
            }
            if (playerTwoImage == null) {
                playerTwoImage = Image.createImage("/bobo.png");
            }
            if (choiceBgImage == null) {
                choiceBgImage = Image.createImage("/choiceBG.png");
            }
            if (choiceImage == null) {
                choiceImage = Image.createImage("/choice.png");
            }
            if (noChoiceImage == null) {
                noChoiceImage = Image.createImage("/nochoice.png");
            }
            if (okImage == null) {
                okImage = Image.createImage("/ok.png");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * White screen with a waiting label and a 60 x 15 progress bar whose label sits 75 px above
     * the bottom.
     */
    private void drawLoading(Graphics g) {
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(0xffffff);
        g.fillRect(0, 0, screenWidth, screenHeight);

        int xLoading = (screenWidth - 60) / 2;
        int yLoading = screenHeight - 75;
        int wLoading = 60;
        int hLoading = 15;

        g.setColor(0);
        g.setFont(smallFont);
        g.drawString("请稍候...", xLoading, yLoading, Graphics.TOP
                     | Graphics.LEFT);
        yLoading += 15;
        g.setClip(xLoading, yLoading, wLoading + 1, hLoading + 1);
        g.drawRect(xLoading, yLoading, wLoading, hLoading);

        // The fill width is loadCounter / LOAD_COUNTER of 60 pixels, e.g. 30 px at loadCounter 10;
        // the clip keeps it inside the frame.
        int wInsideRoundRect = loadCounter * wLoading / LOAD_COUNTER;
        g.fillRect(xLoading, yLoading, wInsideRoundRect, hLoading);
    }

    /**
     * Black screen listing strHelp from y helpHigh, with an up arrow or down arrow when more text
     * lies above or below, and a soft-key icon.
     */
    private void drawHelp(Graphics g) {
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, screenWidth, screenHeight);

        if (helpHigh < pageBegin) {
            g.setClip(0, 0, screenWidth, screenHeight);
            g.clipRect(screenWidth / 2 - 5, 4, 11, 6);
            g.drawImage(arrowImage, screenWidth / 2 - 5, 4, Graphics.TOP
                        | Graphics.LEFT);
        }
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setFont(smallFont);
        g.setColor(255, 255, 255);

        for (int i = 0; i < strHelp.length; i++) {
            // Lines are drawn 15 px apart. A line is skipped while its bottom is above pageBegin -
            // 5, and drawing stops at the first line that starts below pageEnd.
            int lineY = helpHigh + i * 15;
            if (lineY + smallFont.getHeight() >= pageBegin - 5) {
                if (lineY > pageEnd) {
                    break;
                } else {
                    g.drawString(strHelp[i], 6, lineY, Graphics.TOP
                                 | Graphics.LEFT);
                }
            }
        }

        // The down arrow uses the same lineDistance test as the scroll key. On a 208 px screen, 12
        // lines from helpHigh 30 give 30 + 240 = 270 > 188, so down is allowed; after five presses
        // helpHigh is -70, and -70 + 240 = 170 ends the scrolling.
        if (helpHigh + strHelp.length * lineDistance > pageEnd) {
            g.setClip(0, 0, screenWidth, screenHeight);
            g.clipRect(screenWidth / 2 - 5, screenHeight - 8, 11, 6);
            g.drawImage(arrowImage, screenWidth / 2 - 5, screenHeight - 8 - 5,
                        Graphics.TOP | Graphics.LEFT);
        }

        g.setClip(0, 0, screenWidth, screenHeight);
        g.clipRect(screenWidth - 15, screenHeight - 15, 15, 15);
        g.drawImage(okImage, screenWidth - 30, screenHeight - 15, Graphics.TOP
                    | Graphics.LEFT);
    }

    /**
     * Same layout and scrolling rules as drawHelp, applied to strInfo and infoPageUp.
     */
    private void drawAbout(Graphics g) {
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, screenWidth, screenHeight);

        if (infoPageUp < pageBegin) {
            g.setClip(0, 0, screenWidth, screenHeight);
            g.clipRect(screenWidth / 2 - 5, 4, 11, 6);
            g.drawImage(arrowImage, screenWidth / 2 - 5, 4, Graphics.TOP
                        | Graphics.LEFT);
        }

        g.setClip(0, 0, screenWidth, screenHeight);
        g.setFont(smallFont);
        g.setColor(255, 255, 255);

        for (int i = 0; i < strInfo.length; i++) {
            int lineY = infoPageUp + i * 15;
            if (lineY + smallFont.getHeight() >= pageBegin - 5) {
                if (lineY > pageEnd) {
                    break;
                } else {
                    g.drawString(strInfo[i], 6, lineY, Graphics.TOP
                                 | Graphics.LEFT);
                }
            }
        }

        if (infoPageUp + strInfo.length * lineDistance > pageEnd) {
            g.setClip(0, 0, screenWidth, screenHeight);
            g.clipRect(screenWidth / 2 - 5, screenHeight - 8, 11, 6);
            g.drawImage(arrowImage, screenWidth / 2 - 5, screenHeight - 8 - 5,
                        Graphics.TOP | Graphics.LEFT);
        }

        g.setClip(0, 0, screenWidth, screenHeight);
        g.clipRect(screenWidth - 15, screenHeight - 15, 15, 15);
        g.drawImage(okImage, screenWidth - 30, screenHeight - 15, Graphics.TOP
                    | Graphics.LEFT);
    }

    /**
     * Checkerboard background, a 118 x 50 box centred on screen, the current sound state and the
     * radio arrow. On a 176 x 208 screen the box is at (29, 79).
     */
    private void drawSoundSetting(Graphics g) {
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(0xffffff);
        g.fillRect(0, 0, screenWidth, screenHeight);

        drawFrameBackground(g);
        int itemSW = 118;
        int itemSH = 50;
        int itemRY = (screenHeight - itemSH) / 2;
        int itemRX = (screenWidth - itemSW) / 2;
        drawWrapFrame(g, itemRX, itemRY, itemSW, itemSH);

        int xRadio = itemRX + 35;
        int yRadio = itemRY + 18;
        int itemDy = 20;

        int radioX = xRadio - 15;
        int radioY = yRadio;
        g.setColor(0xffffff);
        g.setFont(smallFont);
        if (soundOnOrOff) {
            g.drawString("声音 ～ 开", screenWidth / 2, yRadio, Graphics.TOP
                         | Graphics.HCENTER);
        } else {
            g.drawString("声音 ～ 关", screenWidth / 2, yRadio, Graphics.TOP
                         | Graphics.HCENTER);
        }

        g.setClip(0, 0, screenWidth, screenHeight);
        g.clipRect(radioX, radioY + m_SoundMenuRadio * itemDy, 6, 11);
        g.drawImage(arrowImage, radioX - 6, radioY
                    + (smallFont.getHeight() - 11) / 2 + m_SoundMenuRadio * itemDy,
                    Graphics.TOP | Graphics.LEFT);

        g.setClip(0, 0, screenWidth, screenHeight);
        g.clipRect(0, screenHeight - 15, 15, 15);
        g.drawImage(okImage, 0, screenHeight - 15, Graphics.TOP
                    | Graphics.LEFT);

        g.setClip(0, 0, screenWidth, screenHeight);
        g.clipRect(screenWidth - 15, screenHeight - 15, 15, 15);
        g.drawImage(okImage, screenWidth - 30, screenHeight - 15, Graphics.TOP
                    | Graphics.LEFT);
    }

    /**
     * Draws a bevelled w x h box at (x, y): black outer edges, an orange inner highlight with
     * corner dots, and a blue interior of (w - 8) x (h - 9) from (x + 4, y + 4). The end banners
     * call it with (50, 130, 80, 30), which gives a blue area of 72 x 21 from (54, 134) for the
     * text at (55, 135).
     */
    private void drawWrapFrame(Graphics g, int xView, int yView, int wRet,
                               int hRet) {
        g.setColor(0);
        g.fillRect(xView, yView, wRet - 3, 4);
        g.fillRect(xView + wRet - 4, yView + 1, 4, hRet - 3);
        g.fillRect(xView, yView, 4, hRet - 3);
        g.fillRect(xView + 3, yView + hRet - 5, wRet - 5, 5);
        g.fillRect(xView + 2, yView + hRet - 2, 1, 1);

        g.setColor(0xff4300);
        g.fillRect(xView + 1, yView + 1, wRet - 4, 1);
        g.fillRect(xView + wRet - 3, yView + 2, 1, hRet - 4);
        g.fillRect(xView + 2, yView + hRet - 4, wRet - 4, 2);
        g.fillRect(xView + 1, yView + 1, 1, hRet - 4);

        g.fillRect(xView + 2, yView + 2, 1, 1);
        g.fillRect(xView + wRet - 4, yView + 2, 1, 1);
        g.fillRect(xView + 2, yView + hRet - 5, 1, 1);
        g.setColor(0x0037d9);
        g.fillRect(xView + 4, yView + 4, wRet - 8, hRet - 9);
        g.setColor(0x88, 0x88, 0x88);
        g.fillRect(xView + 1, yView + hRet - 3, 1, 1);
    }

    // Scrolling checkerboard of 16x16 gray squares.
    private void drawFrameBackground(Graphics g) {
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(0x88, 0x88, 0x88);

        // Two squares per 32 x 32 cell, at offsets (0, 0) and (16, 16). Two extra rows and columns
        // keep the screen covered while the pattern is shifted, and because both coordinates use
        // scroll_x it moves diagonally up and left.
        for (int i = 0; i < getHeight() / 32 + 2; i++) {
            for (int j = 0; j < getWidth() / 32 + 2; j++) {
                g.fillRect(j * 32 + scroll_x, i * 32 + scroll_x, 16, 16);
                g.fillRect(16 + j * 32 + scroll_x, 16 + i * 32 + scroll_x, 16, 16);
            }
        }
        // Moves one pixel per paint. At -16 every square sits exactly where a square of the other
        // set started, so resetting to 0 continues the pattern without a jump.
        scroll_x--;
        if (scroll_x == -16) {
            scroll_x = 0;
        }
    }

    /**
     * Menu background, two option frames 28 px apart and the inactive option strip. For the
     * selected row it draws the cursor and the active strip at the same origin, clipped to a 67 x
     * 24 band, then the confirm icon.
     */
    private void drawSoundMenu(Graphics g) {
        g.drawImage(menuImage, 0, 0, Graphics.TOP | Graphics.LEFT);

        g.setClip(0, 0, screenWidth, screenHeight);
        for (int id = 0; id < 2; id++) {
            g.drawImage(voiceBgImage, 35, 61 + 28 * id, Graphics.TOP
                        | Graphics.LEFT);
        }
        g.drawImage(noVoiceImage, 46, 62, Graphics.TOP | Graphics.LEFT);

        for (int i = 0; i < 2; i++) {
            g.setClip(0, 0, screenWidth, screenHeight);
            if (i == m_SoundMenuRadio) {
                g.drawImage(cursorImage, 135, 64 + 28 * m_SoundMenuRadio,
                            Graphics.TOP | Graphics.LEFT);
                g.clipRect(46, 62 + 24 * i, 67, 24);
                g.drawImage(voiceImage, 46, 62,
                            Graphics.TOP | Graphics.LEFT);
            }
        }

        g.setClip(0, 0, screenWidth, screenHeight);
        g.clipRect(0, screenHeight - 15, 15, 15);
        g.drawImage(okImage, 0, screenHeight - 15, Graphics.TOP
                    | Graphics.LEFT);
    }

    /**
     * Checkerboard background, the framed box and five centred entries 20 px apart, with the third
     * showing the sound state, plus the selection arrow and soft-key icons; the geometry matches
     * the training menu.
     */
    private void drawPauseMenu(Graphics g) {
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(0xffffff);
        g.fillRect(0, 0, screenWidth, screenHeight);

        drawFrameBackground(g);
        int itemSW = 100;
        int itemSH = 120;
        int itemRY = (screenHeight - itemSH) / 2;
        int itemRX = (screenWidth - itemSW) / 2;
        drawWrapFrame(g, itemRX, itemRY, itemSW, itemSH);

        int xRadio = itemRX + 30;
        int yRadio = itemRY + 15;
        int itemDy = 20;

        int radioX = xRadio - 15;
        int radioY = yRadio;

        g.setColor(0xffffff);
        g.setFont(smallFont);

        g.drawString("返回游戏", screenWidth / 2, yRadio, Graphics.TOP
                     | Graphics.HCENTER);
        g.drawString("游戏帮助", screenWidth / 2, yRadio + 1 * itemDy,
                     Graphics.TOP | Graphics.HCENTER);
        if (soundOnOrOff) {
            g.drawString("声音～开", screenWidth / 2, yRadio + 2 * itemDy,
                         Graphics.TOP | Graphics.HCENTER);
        } else {
            g.drawString("声音～关", screenWidth / 2, yRadio + 2 * itemDy,
                         Graphics.TOP | Graphics.HCENTER);
        }
        g.drawString("回主菜单", screenWidth / 2, yRadio + 3 * itemDy,
                     Graphics.TOP | Graphics.HCENTER);
        g.drawString("退出游戏", screenWidth / 2, yRadio + 4 * itemDy,
                     Graphics.TOP | Graphics.HCENTER);

        g.setClip(0, 0, screenWidth, screenHeight);
        // The arrow steps 20 px per entry, e.g. entry 3 puts the clip 60 px below the first label.
        g.clipRect(radioX, radioY + m_pauseSelect * itemDy, 6, 11);
        g.drawImage(arrowImage, radioX - 6, radioY
                    + (smallFont.getHeight() - 11) / 2 + m_pauseSelect * itemDy,
                    Graphics.TOP | Graphics.LEFT);

        g.setClip(0, 0, screenWidth, screenHeight);
        g.clipRect(0, screenHeight - 15, 15, 15);
        g.drawImage(okImage, 0, screenHeight - 15, Graphics.TOP
                    | Graphics.LEFT);
        g.setClip(0, 0, screenWidth, screenHeight);
        g.clipRect(screenWidth - 15, screenHeight - 15, 15, 15);
        g.drawImage(okImage, screenWidth - 30, screenHeight - 15, Graphics.TOP
                    | Graphics.LEFT);
    }

    /**
     * Left-pads num with zeros to totWid characters: (7, 3) gives "007". A number wider than
     * totWid becomes totWid nines, so (1234, 3) gives "999". A negative number's minus sign counts
     * toward the width.
     */
    private String completeZeroToStr(int num, int totWid) {
        String str = "";
        int lef = totWid - String.valueOf(num).length();
        int i;
        if (lef < 0) {
            for (i = 0; i < totWid; i++) {
                str = str + "9";
            }
            return str;
        }
        for (i = 0; i < lef; i++) {
            str = str + "0";
        }
        return str + num;
    }

    /**
     * Overwrites record 3 with m_score as a 4-byte int. setRecord needs that record to exist,
     * which checkAndInitRecordStore ensures when it creates a fresh store. Failures are swallowed
     * and the store is closed.
     */
    private void saveProgress(String recordStoreName) {
        RecordStore recordStore = null;
        try {
            recordStore = RecordStore.openRecordStore(recordStoreName, true);
            ByteArrayOutputStream byteS = new ByteArrayOutputStream();
            DataOutputStream dataOut = new DataOutputStream(byteS);
            dataOut.writeInt(m_score);
            dataOut.flush();
            dataOut.close();
            byte[] dataToSave = byteS.toByteArray();
            recordStore.setRecord(3, dataToSave, 0, dataToSave.length);
        } catch (Exception e) {
            if (recordStore != null) {
                try {
                    recordStore.closeRecordStore();
                } catch (Exception e2) {
                }
            }
        } finally {
            if (recordStore != null) {
                try {
                    recordStore.closeRecordStore();
                } catch (Exception e) {
                }
            }
        }
    }
}
