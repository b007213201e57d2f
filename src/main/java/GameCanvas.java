/*
 * Runs a complete side-scrolling shooter inside one full-screen canvas. Each paint call draws one
 * frame and advances a numeric state machine: splash and logo screens, the menu, a stepwise asset
 * loader, a stage intro, play, and game-over or win screens. Key handlers set held-direction,
 * firing and charging flags or change state, and the per-frame draw methods read and update the
 * same shared fields, so a key takes effect on the next paint. Enemies, enemy bullets and score
 * popups live in fixed-size int tables in world X, and subtracting scrollX gives their screen X;
 * each row is switched on and off by a flag column. When the scroll reaches the end of a stage the
 * boss replaces the enemy waves, and its death switches stage through releaseLevelImages and
 * loadImages, while one MIDI player is swapped by playMusic and started or stopped by updateMusic.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;

public final class GameCanvas extends FullCanvas implements PlayerListener {
    /**
     * Screen selector read by paint and keyPressed: -10 splash, 2 logo, 100 menu, 5 settings, 6
     * help, 7 about, 101 loading, 103 stage intro, 102 play, 105 game over and 106 win.
     */
    public int state=-10;

    public MIDlet midlet;
    public Image coverImage;
    /**
     * World scroll offset in pixels: a world X minus scrollX gives the screen X. drawBackground
     * adds 2 per play frame and clamps it at 7040 minus the screen width, which ends the stage.
     */
    public int scrollX=0;
    
    //玩家子弹数组
    public int[][] playerBulletsA = new int[40][3];
    /**
     * Same [screen x, y, active flag] layout, for second-form shots, which do more damage in
     * drawBullets.
     */
    public int[][] playerBulletsB= new int[40][3];
    /**
     * Starts at 400 and is lowered by contact and bullets; paint treats 0 or less as death. The
     * HUD bar is 1200*health/10000 pixels wide, so 400 gives 48.
     */
    public int health =400;
    //开场画面的流星线
    public int[][] starField;
    /**
     * Twenty rows of [world x, y, alive flag, hit points, explosion frame, fire countdown,
     * toggle], built in loading step 7 and run by drawFixedEnemies.
     */
    public int[][] enemies;
    //得分弹出数组
    public int[][] scorePopups = new int[10][5];
    public Image splashImage = null;
    public Image logoImage=null;
    /**
     * Holds world X positions, read by loadImages step 7 on every load.
     */
    public int[] spawnXsA = {200, 399, 500, 789, 900, 1000, 1100, 1356, 1467, 1700, 1900, 2000, 2200, 2500, 2700, 3000,
            3200, 3400, 3444, 3600, 3789, 3879, 3910, 4000, 4100, 4200, 4400, 4600, 4690, 4799, 4900, 5100, 5200, 5300,
            5410, 5500, 5555, 5678, 5797, 5800, 5870, 5900, 6000, 6100, 6170, 6200, 6300, 6390, 6500, 6529, 6690, 6789,
            6840, 6910};
    /**
     * World X positions for spawnsB. createEnemyGroup turns each into a pair of enemies at x+10
     * and x+36.
     */
    public int[] spawnXsB = {120, 300, 400, 500, 600, 800, 1000, 1300, 1500, 1600, 2000, 2100, 2300, 2400, 2500, 2600,
            2700, 2800, 3000, 3100, 3222, 3300, 3444, 3530, 3670, 3780, 3900, 4100, 4230, 4300, 4400, 4500, 4700, 4800,
            4910, 5100, 5300, 5500, 5660, 5700, 5801, 6100, 6200, 6300, 6429, 6500, 6599, 6666, 6777, 6890, 6910};
    /**
     * Next step for loadImages, 0 to 9. Once it reads 10 every step has run; paint then resets it
     * to 0 and starts the intro.
     */
    public int loadStep=0;
    private int screenWidth;
    private int screenHeight;
    private Image[] explosionFrames = new Image[8];
    private Image playerHeadImage;
    private Image enemyHeadImage;
    private Image[] playerFrames = new Image[2];
    private Image playerHitImage;
    private Image[] playerBulletImages = new Image[2];
    private Image[] playerFireImages = new Image[2];
    private Image[] specialFrames = new Image[7];
    private Image[] player2Frames = new Image[2];
    private Image player2HitImage;
    private Image[] player2BulletImages = new Image[1];
    private Image[] player2FireImages = new Image[3];
    private Image[] player2EngineImages = new Image[2];
    private Image[] transformFrames = new Image[3];
    private Image[] textImages = new Image[4];
    private Image winImage;
    private Image endImage;
    private Image[] enemyHitImages=new Image[2];
    private Image[] bossAttackImages= new Image[5];
    private Image[] enemyBulletImages= new  Image[5];
    /**
     * True once steps 0 to 7 have run; from then on each loading pass starts at step 7.
     */
    private boolean levelLoaded;
    /**
     * Says which stage's images are in memory. Many draw and move methods also branch on
     * level1Loaded to pick sprite sizes and offsets, so the second-stage values apply whenever it
     * is false.
     */
    private boolean level1Loaded;
    private boolean level2Loaded;
    private Image bossImage;
    private Image bossDieImage;
    private Image[] enemyImages =new Image[3];
    private Image backgroundImage;
    private Image barImage;
    private Image[] engineImages= new Image[2];
    /**
     * World X positions for enemyGroup; createSpawnGrid turns each into a column of three enemies
     * 55 pixels apart.
     */
    private int[] spawnXsC = {320, 590, 640, 924, 1380, 1703, 2050, 2240, 2631, 3426, 3826, 4252, 4469, 4797, 5102,
            5304, 5435, 6498, 6600};
    private Image[] bossEngineImages;
    private Image smallHeadImage;
    /**
     * Index of the second form's muzzle flash, cycling 0 to 2.
     */
    private int fireFrame;
    public int playerX;
    public int playerY;
    /**
     * Alternates 0 and 1 from frame to frame. It picks the player sprite and its flame, and also
     * the engine flame drawn behind every wave enemy.
     */
    public int animFrame;
    /**
     * Alternates 0 and 1 to pick which of the two first-form bullet images shows at the gun.
     */
    public int fireToggle;
    private int fireAltFrame;
    public boolean firing;
    /**
     * Frame of the transform animation. It counts 0 up to 3 when leaving the first form and 2 down
     * to -1 when returning, and reaching 3 or -1 triggers the form switch.
     */
    private int transformIndex;
    /**
     * Counts 0 to 2, and transformIndex moves only on the call where it reads 2, so each transform
     * frame shows for three paints.
     */
    private int transformTick;
    /**
     * Counts the frames of the hit flash; the hit sprite stays for three paints before hitFlash
     * clears.
     */
    private int hitTimer;
    /**
     * Alternates 0 and 1 while charging, flickering the first two special frames over the plane.
     */
    private int specialFrame;
    /**
     * Frame of the special attack: -1 idle, 0 to 6 showing specialFrames, and 7 ending the attack
     * on the next drawSkill call.
     */
    private int skillState;
    /**
     * Counts 0 to 1, so each special frame stays for two paints.
     */
    private int skillTick;
    public int effectX;
    public int effectY;
    /**
     * While true, drawEffect plays explosion frames 1 to 8 at effectX, effectY, one per paint.
     */
    public boolean effectActive;
    public int effectFrame;
    /**
     * Flips once for each active first-form shot that drawBullets handles and picks which of the
     * two bullet images it draws.
     */
    private int bulletToggle;
    /**
     * Flips together with bulletToggle and picks one of the two impact images.
     */
    private int hitToggle;
    /**
     * Set when scrollX reaches its limit. It stops the scroll and, through drawBackground, turns
     * on the boss of the current stage.
     */
    public boolean stageEnd;
    /**
     * While either boss flag is set, paint draws the boss instead of the waves, and shots, the
     * special and hitsPlayer all switch to their boss-mode tests.
     */
    public boolean boss1Active;
    public boolean boss2Active;
    /**
     * Pixels per frame the background image slides, separate from scrollX: 5 at start, 2 in the
     * second form, 7 after returning to the first, and 0 while a transform plays.
     */
    private int scrollSpeed;
    private int bgX;
    private int bgY;
    /**
     * Rows of [world x, y, alive flag, hit points, first explosion frame, fire countdown, type],
     * built by createEnemies from spawnXsA.
     */
    public int[][] spawnsA;
    /**
     * Same seven-column layout, built in pairs by createEnemyGroup from spawnXsB.
     */
    public int[][] spawnsB;
    /**
     * Bullet pools of [world x, y, active flag, frame]. drawEnemies fills them for spawnsA and
     * spawnsB, and drawEnemyBulletList moves them.
     */
    public int[][] spawnBulletsA;
    public int[][] spawnBulletsB;
    /**
     * Rows of [world x, y, alive flag, hit points, explosion frame] from createSpawnGrid. These
     * enemies rush left 10 pixels per frame.
     */
    private int[][] enemyGroup;
    /**
     * Bullet pool for the fixed enemies in the same [world x, y, active flag, frame] layout;
     * drawFixedEnemies fills only its first 10 rows.
     */
    public int[][] enemyBullets;
    /**
     * Boss position in screen coordinates, not world. The boss enters from x 200 and slides left
     * until it reaches 128.
     */
    public int bossX;
    /**
     * Counts boss frames up to 100 and wraps to 0; the beam starts when it reads 21.
     */
    public int bossTick;
    /**
     * Boss hit points, set to 600 by resetGame. At 0 or below the boss sinks and explodes, and
     * keyPressed and keyReleased ignore keys.
     */
    public int bossHp;
    public int bossY;
    /**
     * Point the boss moves toward, one pixel per axis per frame; drawBoss picks a new one on each
     * axis once it is reached.
     */
    public int bossTargetX;
    public int bossTargetY;
    /**
     * Boss engine image index, cycling through bossEngineImages.
     */
    private int bossEngineFrame;
    public boolean paused;
    /**
     * Explosion frame, 1 to 8, during the boss death. Each time it passes 8, deathPhase goes up by
     * one.
     */
    public int deathFrame;
    /**
     * Stage of the boss death: 0 and 1 show three blasts, 2 and 3 show four, and above 8 the
     * player flies off.
     */
    public int deathPhase;
    /**
     * Beam frame: -1 idle, 0 to 4 drawn, and 5 ends the beam.
     */
    private int bossAttackState;
    /**
     * Counts 0 to 3, so each beam frame lasts four paints.
     */
    private int bossAttackTick;
    public Player bgmPlayer;
    /**
     * True while playMusic replaces the player, so updateMusic leaves it alone meanwhile.
     */
    private boolean musicLoading;
    /**
     * Index of the MIDI resource now loaded, or -1. playMusic returns at once for the same index,
     * which keeps its per-frame calls cheap.
     */
    private int currentMusic;
    /**
     * Special energy, 0 to 50. Key 9 charges it by 2 per frame in paint, and key 5 needs exactly
     * 50. The HUD draws 9600*charge/10000 pixels, so 50 gives 48.
     */
    private int specialCharge;
    /**
     * Counts the digits drawn since drawNumber last reset it.
     */
    public int drawnDigits;
    public int score;
    /**
     * Shared generator for spawn heights, types, boss targets and intro streaks; createEnemies
     * reseeds it from the clock.
     */
    public Random random = new Random();
    public int introTimer;
    public int introHeadX;
    public int introRoleX;
    public boolean introDone;
    public int textRevealCount;
    /**
     * Extended graphics taken from the Graphics that paint receives. Enemy engine flames are drawn
     * through it, and the menu fetches it again each frame.
     */
    public static DirectGraphics directGraphics;
    /**
     * Menu entries by index. Entry 0 resumes a left game and can only be reached while
     * minMenuIndex is 0.
     */
    public String[] menuLabels = {"继续","开始","设置","帮助","关于","退出"};
    public int menuIndex = 1;
    /**
     * Help text, one short line per entry. The help screen draws the lines from helpScroll onward,
     * 15 pixels apart.
     */
    public String[] helpLines = {
        "疯狂的外星侵略者迅",
        "速的击溃了地球联合",
        "防卫军的舰队，地球",
        "的一半都已被外星侵",
        "略者所占据......",
        "残存的勇士们将驾驶",
        "自己的毁灭战机去执",
        "行摧毁外星侵略者的",
        "任务，只要有希望存",
        "在，一切邪恶都会消",
        "散......",
        "",
        "",
        "游戏中的必杀要等能",
        "量蓄满才能发射，而",
        "子弹的没有限制。",
        "在游戏中按导航键控",
        "制战机的移动，按一",
        "号键和中间确认键调",
        "整战机的攻击形态，",
        "三号键机枪射击，五",
        "号必杀攻击,九号键战",
        "机蓄力。"
    };
    /**
     * splashTimerStart asks the next splash paint to record a fresh start time in splashStart. It
     * is raised again on leaving, so the next splash times itself from its own first paint.
     */
    public boolean splashTimerStart= true;
    public long splashStart=0;
    public long nowTime=0 ;
    public long elapsed=0;
    /**
     * State of the full-screen wipe in wipeTransition: a black rectangle starting at wipeX,
     * wipeWidth wide, that grows by a rising wipeSpeed.
     */
    private int wipeWidth;
    private int wipeX;
    private int wipeSpeed;
    /**
     * While set, keyPressed drops every key; the entry slide at the start of play sets it.
     */
    private boolean inputLocked;

    /**
     * True from resetGame until the plane has slid in from the left edge at the start of play.
     */
    private boolean introEntering;
    /**
     * Current stage, 1 or 2; the boss death flips it.
     */
    private int stage;
    /**
     * Cycles 0 to 6 to blink the menu arrows.
     */
    private int blinkTick;
    private boolean textDone;
    /**
     * Set when health drops to 0 or below. It stops the scroll, blocks play keys and makes
     * hitsPlayer and hitsBoss return false.
     */
    public boolean playerDead;
    /**
     * Explosion frame after death, 0 to 9. The plane is hidden from 4 on, and state 105 follows
     * once it passes 9.
     */
    public int deathAnim;
    /**
     * Pixels per frame for each held direction: 7 at start, 10 in the second form, 6 after
     * returning to the first.
     */
    private int moveSpeed;
    public boolean specialActive;
    public boolean upHeld;
    public boolean downHeld;
    public boolean leftHeld;
    public boolean rightHeld;
    /**
     * Set while key 9 charges. Both draw methods show the charge frames instead of the plane, and
     * it clears on key release or at full charge.
     */
    private boolean specialEffect;
    /**
     * Which of the two forms is flown. It also picks the hit-box size in hitsPlayer and hitsBoss.
     */
    public boolean isType1;
    /**
     * True while the transform animation plays, which blocks firing, the special and a second
     * transform.
     */
    private boolean transforming;
    /**
     * Lowest menu index that up and left can reach: 1 normally, and 0 after leaving play with the
     * left soft key.
     */
    public int minMenuIndex;
    public boolean soundOn;
    public boolean soundOnDefault;
    /**
     * First help line shown, 0 to 12.
     */
    public int helpScroll;
    /**
     * About page shown, 0 or 1.
     */
    private int aboutPage;
    /**
     * Set by enemy bullets; makes the draw methods show the hit sprite for three paints.
     */
    private boolean hitFlash;
    /**
     * Frames counted after the intro text is complete; the intro text ends once it passes 20.
     */
    public int endTimer;
    /**
     * One character per entry, 18 in all, shown in two rows of nine, with one new character every
     * two frames. The second stage uses introLinesStage2.
     */
    public String[] introLinesStage1;
    public String[] introLinesStage2;
    /**
     * Ten characters shown in one row near the bottom during the 20 frames after the intro text is
     * complete.
     */
    public String[] endingLines;

    /**
     * Sets every field again, starts the menu music, and loads only the three images that the
     * splash, logo and menu screens need; stage images wait for loadImages.
     */
    public GameCanvas(MIDlet m) {
    	
        this.state = -10;
        this.scrollX = 0;
        this.playerBulletsA = new int[40][3];
        this.playerBulletsB = new int[40][3];
        this.health = 400;
        this.starField = null;
        this.enemies = null;
        this.explosionFrames = new Image[8];
        this.playerFrames = new Image[2];
        this.playerBulletImages = new Image[2];
        this.playerFireImages = new Image[2];
        this.specialFrames = new Image[7];
        this.player2Frames = new Image[2];
        this.player2BulletImages = new Image[1];
        this.player2FireImages = new Image[3];
        this.player2EngineImages = new Image[2];
        this.transformFrames = new Image[3];
        this.textImages = new Image[4];
        this.enemyHitImages = new Image[2];
        this.bossAttackImages = new Image[5];
        this.enemyBulletImages = new Image[5];
        this.enemyImages = new Image[3];
        this.engineImages = new Image[2];
        this.bossEngineImages = new Image[2];
        this.fireFrame = 0;
        this.playerX = 40;
        this.playerY = 40;
        this.animFrame = 0;
        this.fireToggle = 0;
        this.fireAltFrame = 0;
        this.firing = false;
        this.transformIndex = 0;
        this.transformTick = 0;
        this.hitTimer = 0;
        this.specialFrame = 0;
        this.skillState = -1;
        this.skillTick = 0;
        this.effectX = 0;
        this.effectY = 0;
        this.effectActive = false;
        this.effectFrame = 1;
        this.bulletToggle = 0;
        this.hitToggle = 0;
        this.stageEnd = false;
        this.boss1Active = false;
        this.boss2Active = false;
        this.scrollSpeed = 0;
        this.bgX = 0;
        this.bgY = 0;
        this.spawnBulletsA = new int[20][4];
        this.spawnBulletsB = new int[20][4];
        this.enemyGroup = null;
        this.enemyBullets = new int[20][4];
        this.bossX = 200;
        this.bossTick = 0;
        this.bossHp = 600;
        this.bossY = 60;
        this.bossTargetX = 0;
        this.bossTargetY = 0;
        this.bossEngineFrame = 0;
        this.paused = false;
        this.deathFrame = 1;
        this.deathPhase = 0;
        this.bossAttackState = -1;
        this.bossAttackTick = 0;
        this.musicLoading = false;
        this.currentMusic = -1;
        this.specialCharge = 0;
        this.drawnDigits = 0;
        this.score = 0;
        this.introTimer = 0;
        this.introHeadX = -60;
        this.introRoleX = 230;
        this.introDone = false;
        this.textRevealCount = 0;
        this.menuLabels = new String[]{"继续","开始","设置","帮助","关于","退出"};
        this.menuIndex = 1;
        this.helpLines = new String[]{"疯狂的外星侵略者迅","速的击溃了地球联合","防卫军的舰队，地球","的一半都已被外星侵","略者所占据......","残存的勇士们将驾驶","自己的毁灭战机去执","行摧毁外星侵略者的","任务，只要有希望存","在，一切邪恶都会消","散......","","","游戏中的必杀要等能","量蓄满才能发射，而","子弹的没有限制。","在游戏中按导航键控","制战机的移动，按一","号键和中间确认键调","整战机的攻击形态，","三号键机枪射击，五","号必杀攻击,九号键战","机蓄力。"};
        this.splashTimerStart = true;
        this.splashStart = 0;
        this.nowTime = 0;
        this.elapsed = 0;
        this.wipeWidth = 0;
        this.wipeX=0;
        this.wipeSpeed = 0;
        this.inputLocked = false;
        this.introEntering = false;
        this.stage = 1;
        this.blinkTick = 0;
        this.textDone = false;
        this.playerDead = false;
        this.deathAnim = 0;
        this.moveSpeed = 7;
        this.specialActive = false;
        this.upHeld = false;
        this.downHeld = false;
        this.leftHeld = false;
        this.rightHeld = false;
        this.specialEffect = false;
        this.isType1 = false;
        this.transforming = false;
        this.minMenuIndex = 1;
        this.soundOn = true;
        this.soundOnDefault = true;
        this.helpScroll = 0;
        this.aboutPage = 0;
        this.hitFlash = false;
        this.endTimer = 0;
        this.introLinesStage1 = new String[]{"地","球","的","反","击","开","始","！","毁","灭","这","些","外","星","入","侵","者","！"};
        this.introLinesStage2 = new String[]{"最","终","的","决","战","开","始","！","毁","灭","这","些","外","星","入","侵","者","！"};
        this.endingLines = new String[]{"是","！","长","官","！","战","机","出","动","！"};
        
        // currentMusic is -1 so playMusic(0) builds the menu player instead of returning early.
        currentMusic = -1;
        playMusic(0);
        // Sizes are read once here, while the rest of the class mixes these cached values with
        // fresh getWidth and getHeight calls.
        screenWidth = getWidth(); // 获取屏幕实际宽度
        screenHeight = getHeight(); // 获取屏幕实际高度
        this.levelLoaded = false ;
        this.level1Loaded= false ;
        this.level2Loaded= false ;
        isType1 = true;
        scrollSpeed = 5; // 背景滚动速度
        bgX = 0; // 背景X坐标
        bgY = 0; // 背景Y坐标
        moveSpeed = 7; // 玩家移动速度
        inputLocked = false; // 初始不锁定输入
        // Puts the wipe at the right edge, the start position that wipeTransition expects.
        wipeX = screenWidth;
        random.setSeed(System.currentTimeMillis());
        stage=1;
        midlet = m;
        Display.getDisplay(midlet);
        // A failed load is only printed, which leaves that image null for the screen that draws
        // it.
        try {
            // 加载图片
            splashImage = Image.createImage("/1.png");
            logoImage=Image.createImage("/logo.png");
            coverImage = Image.createImage("/title/open.png");
        } catch (Exception e) {
            System.out.println(e.toString()+"+");
        }

    }

    /**
     * Runs from drawBoss after stage has been switched. When the images in memory belong to the
     * stage just left, it drops the boss, background, enemy and boss engine images so the next
     * loading pass fills them for the new stage; shared images stay loaded.
     */
    private void releaseLevelImages() {
        if ((stage == 2 && level1Loaded) || (stage == 1 && level2Loaded)) {
            bossImage = null;
            bossDieImage = null;
            backgroundImage = null;
            enemyImages[0] = null;
            enemyImages[1] = null;
            enemyImages[2] = null;
            bossEngineImages[0] = null;
            bossEngineImages[1] = null;
        }
    }
    /**
     * Builds count stacked enemies for each X as rows [x, y, 1, 8, 1], meaning alive, 8 hit points
     * and explosion frame 1. The first row's y is 20 when randomPercent gives 50 or less (51 of
     * 100 values) and 40 otherwise, and later rows add 55 each. For example, x 320 starting at 20
     * gives rows at y 20, 75 and 130.
     */
    private int[][] createSpawnGrid(int[] xs, int count) {
        int[][] grid = new int[xs.length * count][5];
        for (int i = 0; i < xs.length; i++) {
            int yStart = (randomPercent() <= 50) ? 20 : 40;
            for (int k = 0; k < count; k++) {
                grid[i * count + k][0] = xs[i];
                grid[i * count + k][1] = yStart + k * 55;
                grid[i * count + k][2] = 1;
                grid[i * count + k][3] = 8;
                grid[i * count + k][4] = 1;
            }
        }
        return grid;
    }
    /**
     * Runs one loading step per call, so paint can redraw the progress bar between steps, and ends
     * by adding one to loadStep. Steps 0 to 6 load shared sprites, step 7 rebuilds every enemy
     * table, step 8 loads the current stage's boss and background, and step 9 its enemy sprites.
     */
    private void loadImages() {
        // Checked only when a pass begins; later calls carry on from the stored step.
        if(loadStep==0)
        {
            // Steps 0-7 load shared images and build the enemy tables from spawnXsA, spawnXsB
            // and spawnXsC. Any later load jumps to step 7, so the tables are built afresh, and
            // then loads only the current stage's images.
            if(levelLoaded==false)
                loadStep=0;
            else
                loadStep=7;}
                try {
                    switch (loadStep) {
                        case 0: // 加载图片
                            for(int i=0;i<explosionFrames.length;i++)
                            {
                                explosionFrames[i] = Image.createImage("/share/explor/"+i+".png");
                            }
                            playerHeadImage = Image.createImage("/share/head/role.png");
                            enemyHeadImage = Image.createImage("/share/head/com.png");
                            smallHeadImage = Image.createImage("/share/head/role_small.png");
                            break;
                        case 1:
                            for(int i=0;i<playerFrames.length;i++)
                            {
                                playerFrames[i] = Image.createImage("/share/role/type1/role"+i+".png");
                            }
                            playerHitImage = Image.createImage("/share/role/type1/role_hit.png");
                            for(int i=0;i<specialFrames.length;i++)
                            {
                                specialFrames[i] = Image.createImage("/share/role/type1/special/"+i+".png");
                            }
                            for(int i=0;i<engineImages.length;i++)
                            {
                                engineImages[i] = Image.createImage("/share/enemy/engine/"+i+".png");
                            }
                            break;
                        case 2:
                            for(int i=0;i<playerBulletImages.length;i++)
                            {
                                playerBulletImages[i] = Image.createImage("/share/role/type1/bullet/"+i+".png");
                            }
                            for(int i=0;i<playerFireImages.length;i++)
                            {
                                playerFireImages[i] = Image.createImage("/share/role/type1/fire/"+i+".png");
                            }
                            break;
                        case 3:
                            for(int i=0;i<specialFrames.length;i++)
                            {
                                specialFrames[i] = Image.createImage("/share/role/type1/special/"+i+".png");
                            }
                            for(int i=0;i<player2Frames.length;i++)
                            {
                                player2Frames[i] = Image.createImage("/share/role/type2/role"+i+".png");
                            }
                            player2HitImage = Image.createImage("/share/role/type2/role_hit.png");
                            break;
                        case 4:
                            for(int i=0;i<player2BulletImages.length;i++)
                            {
                                player2BulletImages[i] = Image.createImage("/share/role/type2/bullet/"+i+".png");

                            }
                            for(int i=0;i<player2FireImages.length;i++)
                            {
                                player2FireImages[i] = Image.createImage("/share/role/type2/fire/"+i+".png");
                            }
                            for(int i=0;i<player2EngineImages.length;i++)
                            {
                                player2EngineImages[i] = Image.createImage("/share/role/type2/engine/"+i+".png");
                            }
                            // The first and last transform frames reuse the two forms' normal
                            // sprites, so steps 1 and 3 must run before this step.
                            transformFrames[0]=playerFrames[0];
                            transformFrames[1]=Image.createImage("/share/role/tansform/1.png");
                            transformFrames[2]=player2Frames[0];
                            barImage=Image.createImage("/share/bar/bar.png");
                            break;
                        case 5:
                            for(int i=0;i<textImages.length;i++)
                            {
                                textImages[i] = Image.createImage("/share/text/"+i+".png");
                            }
                            winImage = Image.createImage("/share/text/win.png");
                            endImage = Image.createImage("/share/text/end.png");
                            // Places the plane at the left edge for the first intro and arms the
                            // entry slide for when play starts.
                            playerX=0;
                            playerY=60;
                            introEntering=true;
                            break;
                        case 6:
                            Image.createImage("/share/enemy/fire/fire.png");
                            for(int i=0;i<enemyHitImages.length;i++)
                            {
                                enemyHitImages[i] = Image.createImage("/share/enemy/bullet_hit/"+i+".png");
                            }
                            for(int i=0;i<enemyBulletImages.length;i++)
                            {
                                enemyBulletImages[i] = Image.createImage("/share/enemy/bullet/"+i+".png");
                            }
                            break;
                        case 7:
                            for(int i=0;i<bossAttackImages.length;i++)
                            {
                                bossAttackImages[i] = Image.createImage("/share/enemy/boss_attack/"+i+".png");
                            }
                            // Ten intro streaks as [y, x offset], rebuilt on each pass so they
                            // start from the same spots.
                            starField = new int[][]{{65,1},{69,60},{72,19},{82,55},{90,30},{100,80},{88,15},{108,23},{135,100},{120,118}};
                            // Every fixed enemy gets the same columns: alive, 8 hit points,
                            // explosion frame 1 and a fire countdown of 10. Column 6 starts at 0.
                            enemies = new int[20][];
                            int[] first=new int[7];
                            first[0]=310;first[1]=30;first[2]=1;first[3]=8;first[4]=1;first[5]=10;
                            enemies[0]=first;
                            int[] second=new int[7];
                            second[0]=550;second[1]=30;second[2]=1;second[3]=8;second[4]=1;second[5]=10;
                            enemies[1]=second;
                            int[] third=new int[7];
                            third[0]=610;third[1]=30;third[2]=1;third[3]=8;third[4]=1;third[5]=10;
                            enemies[2]=third;
                            int[] fourth=new int[7];
                            fourth[0]=954;fourth[1]=30;fourth[2]=1;fourth[3]=8;fourth[4]=1;fourth[5]=10;
                            enemies[3]=fourth;
                            int[] fifth=new int[7];
                            fifth[0]=1280;fifth[1]=30;fifth[2]=1;fifth[3]=8;fifth[4]=1;fifth[5]=10;
                            enemies[4]=fifth;
                            int[] sixth=new int[7];
                            sixth[0]=1803;sixth[1]=30;sixth[2]=1;sixth[3]=8;sixth[4]=1;sixth[5]=10;
                            enemies[5]=sixth;
                            int[] seventh=new int[7];
                            seventh[0]=2110;seventh[1]=30;seventh[2]=1;seventh[3]=8;seventh[4]=1;seventh[5]=10;
                            enemies[6]=seventh;
                            int[] eighth=new int[7];
                            eighth[0]=2340;eighth[1]=40;eighth[2]=1;eighth[3]=8;eighth[4]=1;eighth[5]=10;
                            enemies[7]=eighth;
                            int[] ninth=new int[7];
                            ninth[0]=2731;ninth[1]=40;ninth[2]=1;ninth[3]=8;ninth[4]=1;ninth[5]=10;
                            enemies[8]=ninth;
                            int[] tenth=new int[7];
                            tenth[0]=3026;tenth[1]=34;tenth[2]=1;tenth[3]=8;tenth[4]=1;tenth[5]=10;
                            enemies[9]=tenth;
                            int[] eleventh=new int[7];
                            eleventh[0]=3526;eleventh[1]=34;eleventh[2]=1;eleventh[3]=8;eleventh[4]=1;eleventh[5]=10;
                            enemies[10]=eleventh;
                            int[] twelfth=new int[7];
                            twelfth[0]=3926;twelfth[1]=34;twelfth[2]=1;twelfth[3]=8;twelfth[4]=1;twelfth[5]=10;
                            enemies[11]=twelfth;
                            int[] thirteenth=new int[7];
                            thirteenth[0]=4352;thirteenth[1]=35;thirteenth[2]=1;thirteenth[3]=8;thirteenth[4]=1;thirteenth[5]=10;
                            enemies[12]=thirteenth;
                            int[] fourteenth=new int[7];
                            fourteenth[0]=4469;fourteenth[1]=72;fourteenth[2]=1;fourteenth[3]=8;fourteenth[4]=1;fourteenth[5]=10;
                            enemies[13]=fourteenth;
                            int[] fifteenth=new int[7];
                            fifteenth[0]=4697;fifteenth[1]=68;fifteenth[2]=1;fifteenth[3]=8;fifteenth[4]=1;fifteenth[5]=10;
                            enemies[14]=fifteenth;
                            int[] sixteenth=new int[7];
                            sixteenth[0]=5102;sixteenth[1]=63;sixteenth[2]=1;sixteenth[3]=8;sixteenth[4]=1;sixteenth[5]=10;
                            enemies[15]=sixteenth;
                            int[] seventeenth=new int[7];
                            seventeenth[0]=5364;seventeenth[1]=35;seventeenth[2]=1;seventeenth[3]=8;seventeenth[4]=1;seventeenth[5]=10;
                            enemies[16]=seventeenth;
                            int[] eighteenth=new int[7];
                            eighteenth[0]=5435;eighteenth[1]=57;eighteenth[2]=1;eighteenth[3]=8;eighteenth[4]=1;eighteenth[5]=10;
                            enemies[17]=eighteenth;
                            int[] nineteenth=new int[7];
                            nineteenth[0]=6398;nineteenth[1]=53;nineteenth[2]=1;nineteenth[3]=8;nineteenth[4]=1;nineteenth[5]=10;
                            enemies[18]=nineteenth;
                            int[] twentieth=new int[7];
                            twentieth[0]=6665;twentieth[1]=64;twentieth[2]=1;twentieth[3]=8;twentieth[4]=1;twentieth[5]=10;
                            enemies[19]=twentieth;

                            // The random tables are rebuilt on every pass, so each restart or
                            // stage change gets new heights and types.
                            enemyGroup = createSpawnGrid(spawnXsC,3);
                            // Heights are drawn above 10 and below the screen height minus 20.
                            spawnsA = createEnemies(spawnXsA, 10, getHeight() - 20);
                            spawnsB = createEnemyGroup(spawnXsB, 20, getHeight() - 20,2);
                            // Marks the shared part as done so that later loads skip to step 7.
                            levelLoaded=true;

                            break;
                        case 8:
                            // Each block runs only for the current stage and only when its images
                            // are not loaded yet, so replaying the same stage skips both.
                            if(level1Loaded==false&&stage==1){
                                bossImage = Image.createImage("/level1/boss/boss.png");
                                bossDieImage = Image.createImage("/level1/boss/boss_die.png");
                                backgroundImage = Image.createImage("/level1/background/back.png");
                                for(int i=0;i<bossEngineImages.length;i++)
                                {
                                    bossEngineImages[i] = Image.createImage("/level1/boss_engine/"+i+".png");

                                }}
                            if(level2Loaded==false&&stage==2){
                                bossImage = Image.createImage("/level2/boss/boss.png");
                                bossDieImage = Image.createImage("/level2/boss/boss_die.png");
                                backgroundImage = Image.createImage("/level2/background/back.png");
                                for(int i=0;i<bossEngineImages.length;i++)
                                {
                                    bossEngineImages[i] = Image.createImage("/level2/boss_engine/"+i+".png");
    
                                }}

                            break;
                        
                        case 9:
                            // Sets the loaded flags, which many draw methods also use as the stage
                            // test. The second stage still takes its third enemy sprite from the
                            // first stage's folder.
                            if(level1Loaded==false&&stage==1){
                                enemyImages[0] = Image.createImage("/level1/enemy/0.png");
                                enemyImages[1] = Image.createImage("/level1/enemy/1.png");
                                enemyImages[2] = Image.createImage("/level1/enemy/2.png");
                                level1Loaded=true;
                                level2Loaded=false;}
                            if(level2Loaded==false&&stage==2){
                                enemyImages[2] = Image.createImage("/level1/enemy/2.png");
                                enemyImages[0] = Image.createImage("/level2/enemy/4.png");
                                enemyImages[1] = Image.createImage("/level2/enemy/5.png");
                                level1Loaded=false;
                                level2Loaded=true;}
                            
                            break;
                    }
                } catch (IOException e) {
                    // A failed image is only printed, and the step still counts.
                    e.printStackTrace();
                }
                

                // Runs after every step, so repeated calls walk through the switch.
                loadStep++;
    }
    /**
     * Draws the second form for one frame and, while firing, adds at most one shot per call to
     * playerBulletsB. Charging shows the special frames in place of the plane, a hit shows
     * player2HitImage, and the engine flame alternates with animFrame.
     */
    public final void drawType2Player(Graphics g) {
    if (!paused) {
        if (specialEffect) {
            // 蓄力特效帧
            g.drawImage(specialFrames[specialFrame], playerX + 5, playerY - 16 + 1, 0);
            // 切换下一帧（0 → 1 → 0）
            if (specialFrame >= 1) {
                specialFrame = 0;
            } else {
                specialFrame++;
            }
        } else {
            if (!hitFlash) {
                g.drawImage(player2Frames[animFrame], playerX, playerY, 0);
            } else {
                // hitTimer counts 0 and then 1, and the flash ends on the third paint, which still
                // shows the hit sprite.
                if(hitTimer>=2){
                    hitTimer=0;hitFlash=false;
                }else{hitTimer++;}
                g.drawImage(player2HitImage, playerX, playerY, 0);
            }

            // 引擎尾焰动画
            switch (animFrame) {
                // Here animFrame flips only when the plane is drawn normally, not while charging.
                case 0:
                    g.drawImage(player2EngineImages[0], playerX + 3, playerY + 22, 0);
                    animFrame = 1;
                    break;
                case 1:
                    g.drawImage(player2EngineImages[1], playerX + 3, playerY + 24, 0);
                    animFrame = 0;
                    break;
            }
        }
    }

    // 发射子弹
    if (firing) {
        // The first free row of the 40 takes the new shot at x+45. If none is free, no shot is
        // added, though the muzzle images still draw.
        g.drawImage(player2BulletImages[0], playerX + 45, playerY - 2, 0);
        for (int i = 0; i < 40; i++) {
            if (playerBulletsB[i][2] == 0) {
                playerBulletsB[i][0] = playerX + 45;
                playerBulletsB[i][1] = playerY - 2;
                playerBulletsB[i][2] = 1;
                break;
            }
        }
        g.drawImage(player2FireImages[fireFrame], playerX + 45, playerY - 6, 0);
        // The muzzle flash cycles through all three fire images.
        if (fireFrame >= player2FireImages.length - 1) {
            fireFrame = 0;
        } else {
            fireFrame++;
        }
    }
}
    /**
     * Plays the three transform frames and, when they run out, swaps the form and its speeds.
     * Because it clears firing and specialActive on every call, a held fire key does nothing after
     * the transform until it is pressed again.
     */
    public final void drawTransformAnim(Graphics g) {
    // 停射
    firing = false;
    specialActive=false;

    if (!transforming) return;

    // 动画播放节奏控制
    if (transformTick == 2) {
        // Leaving the first form runs frames 0, 1, 2 upward and returning runs 2, 1, 0 downward.
        // With three calls per frame a full transform takes nine paints, and the ninth switches
        // form without drawing.
        if (isType1 )
            transformIndex++;
        else
            transformIndex--;

        transformTick = 0;
    } else {
        transformTick++;
    }

    // 动画播放结束，切换形态
    if (transformIndex == transformFrames.length || transformIndex == -1) {
        // The index has run one past either end, so it is put back on the last frame shown, where
        // the next transform starts, and the new form's scroll and move speeds are set.
        if (isType1) {
            transformIndex =  transformFrames.length - 1;
            scrollSpeed = 2;
            moveSpeed = 10;
        } else {
            transformIndex = 0;
            scrollSpeed = 7;
            moveSpeed = 6;
        }

        transformTick = 0;
        transforming = false;
        isType1 = !isType1; // 切换形态标志
    } else {
        // 播放当前动画帧
        g.drawImage(transformFrames[transformIndex], playerX, playerY, 0);
    }
}

    /**
     * Draws the first form and, while firing and not using the special, adds one shot per call to
     * playerBulletsA at x+48, y+2, alternating the two bullet and flash images. animFrame flips on
     * every call.
     */
    public final void drawType1Player(Graphics g) {
        if (!paused) {
            if (specialEffect) {
                // 蓄力时播放特效帧
                g.drawImage(specialFrames[specialFrame], playerX + 5, playerY - 16 + 1, 0);
                if (specialFrame >= 1) {
                    specialFrame = 0;
                } else {
                    specialFrame++;
                }
            } else {
                // 正常飞行动画与受击闪烁切换
                if (!hitFlash) {
                    g.drawImage(playerFrames[animFrame], playerX, playerY, 0);
                } else {
                    // Same three-paint hit flash as the second form: counts 0, 1, then clears on
                    // the third paint.
                    if (hitTimer >= 2) {
                        hitTimer = 0;
                        hitFlash = false;
                    } else {
                        hitTimer++;
                    }
                    g.drawImage(playerHitImage, playerX, playerY, 0);
                }
            }
        }
        // 切换下一帧主角动画
        switch (animFrame) {
            case 0:
                animFrame = 1;
                break;
            case 1:
                animFrame = 0;
                break;
        }

        // 如果玩家处于开火状态并未释放大招
        if (!specialActive && firing) {
            // 发射子弹（来回交替）
            switch (fireToggle) {
            // Both branches add the same shot; fireToggle only changes which bullet image shows at
            // the muzzle.
            case 0:
                
                    g.drawImage(playerBulletImages[0], playerX + 48, playerY + 2, 0);
                    for (int i=0;i<playerBulletsA.length;i++)
                    {	
                        if(playerBulletsA[i][2]==0)
                        {playerBulletsA[i][0]=playerX+48;
                        playerBulletsA[i][1] = playerY + 2;
                        playerBulletsA[i][2] = 1;
                        break;}
                    }
                    fireToggle = 1;
                    break;
                case 1:
                    g.drawImage(playerBulletImages[1], playerX + 48, playerY + 2, 0);
                    for (int i=0;i<playerBulletsA.length;i++)
                    {	
                        if(playerBulletsA[i][2]==0)
                        {playerBulletsA[i][0]=playerX+48;
                        playerBulletsA[i][1] = playerY + 2;
                        playerBulletsA[i][2] = 1;
                        break;}
                    }
                    fireToggle = 0;
                    break;
            }

            // 发射开火效果动画
            switch (fireAltFrame) {
                case 0:
                    g.drawImage(playerFireImages[0], playerX + 48, playerY + 0, 0);
                    fireAltFrame = 1;
                    break;
                case 1:
                    g.drawImage(playerFireImages[1], playerX + 48, playerY + 0, 0);
                    fireAltFrame = 0;
                    break;
            }
        }
    }
    /**
     * Height in pixels of the special's hit band for each frame. It peaks at 60 on frame 1 and
     * narrows to 3 on frame 4, and frames 5 and up give 0.
     */
    private int skillHeight(int index) {
    switch(index) {
        case 0: return 35;
        case 1: return 60;
        case 2: return 20;
        case 3: return 10;
        case 4: return 3;
        default: return 0;
    }
}
    /**
     * The beam reaches only to the right, so the target must start right of skillX. The band is
     * centred on the middle of the special frame: with a 30-pixel frame at skillState 2 it starts
     * at skillY+15-10 = skillY+5, is 20 high, and hits when it overlaps enemyY to
     * enemyY+enemyHeight.
     */
    private boolean hitsSkill(int enemyX, int enemyY, int enemyHeight, int skillX, int skillY) {
    if (skillX < enemyX) {
        int skillTop = skillY + specialFrames[0].getHeight() / 2 - skillHeight(skillState) / 2;
        return skillTop < enemyY + enemyHeight && skillTop + skillHeight(skillState) > enemyY;
    }
    return false;
}

    /**
     * Plays the special once key 5 sets skillState to 0. It draws the frame, advances every two
     * calls, and tests hits only while the current frame index is 2 or more. Against the boss each
     * overlapping frame costs 5 hit points. Against the waves a hit sets the enemy's hit points to
     * 0, so its draw method starts the explosion on the next paint.
     */
    public final void drawSkill(Graphics g) {
    // Beam origin: 40 pixels right of and 11 pixels above the plane's corner.
    int skillX = playerX + 40;
    int skillY = playerY - 11;

    if (skillState != -1) {
        // 必杀动画结束
        if (skillState == specialFrames.length) {
            skillTick = 0;
            skillState = -1;
            specialActive = false;
            specialCharge = 0;
            return;
        }

        // 绘制技能动画帧
        if (skillState == 0 || skillState == 1) {
            // Frames 0 and 1 sit over the plane as a charge-up; the later frames are drawn ahead
            // of the nose.
            g.drawImage(specialFrames[skillState], skillX - 38, skillY, 0);
        } else {
            g.drawImage(specialFrames[skillState], skillX + 12, skillY - 14, 0);
        }

        // 动画推进逻辑
        if (skillTick == 1) {
            skillState++;
            // Each advance takes 50/14 = 3 (integer division) from specialCharge, and the end of
            // the animation sets it back to 0.
            specialCharge -= (50 / (specialFrames.length * 2));
            skillTick = 0;
        } else {
            skillTick++;
        }

        // 前两帧不进行碰撞检测
        if (skillState == 0 || skillState == 1) return;

        // 敌人交互检测 ———— Boss战
        if (boss1Active || boss2Active) {
            // 技能与Boss碰撞
            if (hitsSkill(bossX, bossY, 65, skillX, skillY)) {
                // The boss is taken as 65 pixels tall, and in boss mode the waves are not tested.
                bossHp -= 5;
            }
            return;
        }

        // ———— 普通敌人1组 —— 碰撞检测
        for (int i = 0; i < enemies.length; i++) {
            // The tables are built in rising world X, so the scan stops at the first entry past
            // the right edge. Entries more than 58 pixels off the left edge, or already dead, are
            // skipped.
            if ((enemies[i][0] - scrollX + 58 >= 0) && (enemies[i][0] - scrollX <= getWidth()) && (enemies[i][2] != 0)) {
                if (hitsSkill(enemies[i][0] - scrollX, enemies[i][1], 28, skillX, skillY)) {
                    enemies[i][3] = 0;
                }
            } else if (enemies[i][0] - scrollX > getWidth()) {
                break;
            }
        }

        // ———— 普通敌人2组 —— 碰撞检测
        for (int i = 0; i < enemyGroup.length; i++) {
            if ((enemyGroup[i][0] - scrollX + 58 >= 0) && (enemyGroup[i][0] - scrollX <= getWidth()) && (enemyGroup[i][2] != 0)) {
                int height = level1Loaded ? 21 : 40;
                if (hitsSkill(enemyGroup[i][0] - scrollX, enemyGroup[i][1], height, skillX, skillY)) {
                    enemyGroup[i][3] = 0;
                }
            } else if (enemyGroup[i][0] - scrollX > getWidth()) {
                break;
            }
        }

        // ———— 普通敌人A —— 碰撞检测
        for (int i = 0; i < spawnsA.length; i++) {
            if ((spawnsA[i][0] - scrollX + 58 >= 0) && (spawnsA[i][0] - scrollX <= getWidth()) && (spawnsA[i][2] != 0)) {
                int height = level1Loaded ? 25 : 26;
                if (hitsSkill(spawnsA[i][0] - scrollX, spawnsA[i][1], height, skillX, skillY)) {
                    spawnsA[i][3] = 0;
                }
            } else if (spawnsA[i][0] - scrollX > getWidth()) {
                break;
            }
        }

        // ———— 普通敌人B —— 碰撞检测
        for (int i = 0; i < spawnsB.length; i++) {
            if ((spawnsB[i][0] - scrollX + 58 >= 0) && (spawnsB[i][0] - scrollX <= getWidth()) && (spawnsB[i][2] != 0)) {
                int height = level1Loaded ? 21 : 40;
                if (hitsSkill(spawnsB[i][0] - scrollX, spawnsB[i][1], height, skillX, skillY)) {
                    spawnsB[i][3] = 0;
                }
            } else if (spawnsB[i][0] - scrollX > getWidth()) {
                return;
            }
        }
    }
    }
    /**
     * Plays one explosion frame per call while effectActive, from effectFrame 1 to 8, then clears
     * the flag and rewinds to frame 1.
     */
    public final void drawEffect(Graphics g) {
        // 效果生命周期控制
        if (effectActive) {
            drawExplosion(g, effectX, effectY, effectFrame);
            effectFrame++;

            // 当动画播放完毕，重置
            if (effectFrame > 8) {
                effectActive = false;
                effectFrame = 1;
            }
        }
    }
    /**
     * Moves every active player shot 20 pixels right, tests it against the boss in boss mode or
     * else against the four enemy tables, and draws it if it is still active. Shots are in screen
     * X, so each enemy's X has scrollX subtracted before the test. First-form shots use a 9 by 2
     * box and take 1 hit point from an enemy or 2 from the boss; second-form shots mostly use a 7
     * by 7 box and take 2 or 10.
     */
    public final void drawBullets(Graphics g) {
            // 玩家子弹A
            for (int i = 0; i < playerBulletsA.length; i++) {
                if (playerBulletsA[i][2] != 0) {
                    playerBulletsA[i][0] += 20;  // 子弹水平移动
                    // These flip once per active shot, not once per frame, so the image a shot
                    // shows depends on how many active shots come before it.
                    bulletToggle = (bulletToggle == 0) ? 1 : 0;
                    hitToggle = (hitToggle == 0) ? 1 : 0;

                    // 普通敌人1碰撞检测
                    if (boss1Active == false && boss2Active == false) {
                        for (int j = 0; j < enemies.length; j++) {
                            if ((enemies[j][0] - scrollX + 58 >= 0)
                                        && (enemies[j][0] - scrollX <= getWidth()) && (enemies[j][2] != 0)) {
                                // Box overlap against a 50 by 28 enemy: a shot at x 100 hits an
                                // enemy at screen x 95, since 109 > 95 and 100 < 145.
                                if (playerBulletsA[i][0] + 9 > enemies[j][0] - scrollX &&
                                        playerBulletsA[i][0] < enemies[j][0] - scrollX + 50  &&
                                        playerBulletsA[i][1] + 2 > enemies[j][1] &&
                                        playerBulletsA[i][1] < enemies[j][1] + 28) {
                                    playerBulletsA[i][2] = 0;       // 子弹销毁
                                    g.drawImage(enemyHitImages[hitToggle], playerBulletsA[i][0], playerBulletsA[i][1], 0);
                                    enemies[j][3] -= 1;            // 敌人血量减1
                                }
                            } else if (enemies[j][0] - scrollX > getWidth()) {
                                break;
                            }
                        }

                        // 普通敌人2碰撞检测
                        for (int j = 0; j < enemyGroup.length; j++) {
                            if ((enemyGroup[j][0] - scrollX + 58 >= 0)
                                        && (enemyGroup[j][0] - scrollX <= getWidth()) && (enemyGroup[j][2] != 0)) {
                                // The enemy size comes from the stage: 40 by 21 in the first, 46
                                // by 40 in the second.
                                int width = level1Loaded ? 40 : 46;
                                int height = level1Loaded ? 21 : 40;
                                if (playerBulletsA[i][0] + 9 > enemyGroup[j][0] - scrollX &&
                                        playerBulletsA[i][0] < enemyGroup[j][0] - scrollX + width &&
                                        playerBulletsA[i][1] + 2 > enemyGroup[j][1] &&
                                        playerBulletsA[i][1] < enemyGroup[j][1] + height) {
                                    playerBulletsA[i][2] = 0;
                                    g.drawImage(enemyHitImages[hitToggle], playerBulletsA[i][0], playerBulletsA[i][1], 0);
                                    enemyGroup[j][3] -= 1;
                                }
                            } else if (enemyGroup[j][0] - scrollX > getWidth()) {
                                break;
                            }
                        }

                        // 普通敌人A 碰撞检测
                        for (int j = 0; j < spawnsA.length; j++) {
                            if ((spawnsA[j][0] - scrollX + 58 >= 0)
                                        && (spawnsA[j][0] - scrollX <= getWidth()) && (spawnsA[j][2] != 0)) {
                                int width = 50;
                                int height = level1Loaded ? 25 : 26;
                                if (playerBulletsA[i][0] + 9 > spawnsA[j][0] - scrollX &&
                                        playerBulletsA[i][0] < spawnsA[j][0] - scrollX + width &&
                                        playerBulletsA[i][1] + 2 > spawnsA[j][1] &&
                                        playerBulletsA[i][1] < spawnsA[j][1] + 25 + height) {
                                    playerBulletsA[i][2] = 0;
                                    g.drawImage(enemyHitImages[hitToggle], playerBulletsA[i][0], playerBulletsA[i][1], 0);
                                    spawnsA[j][3] -= 1;
                                }
                            } else if (spawnsA[j][0] - scrollX > getWidth()) {
                                break;
                            }
                        }

                        // 普通敌人B 碰撞检测
                        for (int j = 0; j < spawnsB.length; j++) {

                            if ((spawnsB[j][0] - scrollX + 58 >= 0)
                                        && (spawnsB[j][0] - scrollX <= getWidth()) && (spawnsB[j][2] != 0)) {
                                int width = level1Loaded ? 40 : 46;
                                int height = level1Loaded ? 21 : 40;
                                if (playerBulletsA[i][0] + 9 > spawnsB[j][0] - scrollX &&
                                        playerBulletsA[i][0] < spawnsB[j][0] - scrollX + width &&
                                        playerBulletsA[i][1] + 2 > spawnsB[j][1] &&
                                        playerBulletsA[i][1] < spawnsB[j][1] + height) {
                                    playerBulletsA[i][2] = 0;
                                    g.drawImage(enemyHitImages[hitToggle], playerBulletsA[i][0], playerBulletsA[i][1], 0);
                                    spawnsB[j][3] -= 1;
                                }
                            } else if (spawnsB[j][0] - scrollX > getWidth()) {
                                break;
                            }
                        }
                    } else {
                                    // Boss碰撞检测（根据Boss1/2分别处理）
                                    if (boss1Active && playerBulletsA[i][0] + 9 > bossX &&
                                            playerBulletsA[i][0] < bossX + 80 &&
                                            playerBulletsA[i][1] + 2 > bossY + 5 &&
                                            playerBulletsA[i][1] < bossY + 65 - 5) {
                                        bossHp -= 2;
                                        g.drawImage(enemyHitImages[hitToggle], playerBulletsA[i][0], playerBulletsA[i][1], 0);
                                        playerBulletsA[i][2] = 0;
                                    }
                                    if (boss2Active && playerBulletsA[i][0] + 9 > bossX &&
                                            playerBulletsA[i][0] < bossX + 117 &&
                                            playerBulletsA[i][1] + 2 > bossY + 10 &&
                                            playerBulletsA[i][1] < bossY + 70 - 10) {
                                        bossHp -= 2;
                                        g.drawImage(enemyHitImages[hitToggle], playerBulletsA[i][0], playerBulletsA[i][1], 0);
                                        playerBulletsA[i][2] = 0;
                                    }
                    }

                    // 子弹飞出屏幕则销毁
                    if (playerBulletsA[i][0] > screenWidth) {
                        playerBulletsA[i][2] = 0;
                    }

                    // 绘制子弹
                    if (playerBulletsA[i][2] != 0) {
                        g.drawImage(playerBulletImages[bulletToggle], playerBulletsA[i][0], playerBulletsA[i][1], 0);
                    }
                }
    
                // 玩家子弹B
                if (playerBulletsB[i][2] != 0) {
                    playerBulletsB[i][0] += 20;
    
                    // Boss碰撞检测
                    if (boss1Active || boss2Active) {
                        if (boss1Active && playerBulletsB[i][0] + 7 > bossX &&
                                playerBulletsB[i][0] < bossX + 80  &&
                                playerBulletsB[i][1] + 7 > bossY + 5 &&
                                playerBulletsB[i][1] < bossY + 65 - 5) {
                            bossHp -= 10;
                            g.drawImage(enemyHitImages[hitToggle], playerBulletsB[i][0], playerBulletsB[i][1], 0);
                            playerBulletsB[i][2] = 0;
                        }
                        if (boss2Active && playerBulletsB[i][0] + 9 > bossX &&
                                playerBulletsB[i][0] < bossX + 117 &&
                                playerBulletsB[i][1] + 2 > bossY + 10 &&
                                playerBulletsB[i][1] < bossY + 70 + 10) {
                            bossHp -= 10;
                            g.drawImage(enemyHitImages[hitToggle], playerBulletsB[i][0], playerBulletsB[i][1], 0);
                            playerBulletsB[i][2] = 0;
                        }
                    } else {
                        // 普通敌人1碰撞检测
                        for (int j = 0; j < enemies.length; j++) {
                            if ((enemies[j][0] - scrollX + 58 >= 0)
                                        && (enemies[j][0] - scrollX <= getWidth()) && (enemies[j][2] != 0)) {
                                if (playerBulletsB[i][0] + 7 > enemies[j][0] - scrollX &&
                                        playerBulletsB[i][0] < enemies[j][0] - scrollX + 50  &&
                                        playerBulletsB[i][1] + 7 > enemies[j][1] &&
                                        playerBulletsB[i][1] < enemies[j][1] + 28) {
                                    playerBulletsB[i][2] = 0;
                                    g.drawImage(enemyHitImages[hitToggle], playerBulletsB[i][0], playerBulletsB[i][1], 0);
                                    enemies[j][3] -= 2;
                                }
                            } else if (enemies[j][0] - scrollX > getWidth()) {
                                break;
                            }
                        }

                        // 普通敌人2碰撞判断
                        for (int j = 0; j < enemyGroup.length; j++) {

                            if ((enemyGroup[j][0] - scrollX + 58 >= 0)
                                        && (enemyGroup[j][0] - scrollX <= getWidth()) && (enemyGroup[j][2] != 0)) {
                                int width = level1Loaded ? 40 : 46;
                                int height = level1Loaded ? 21 : 40;
                                if (playerBulletsB[i][0] + 7 > enemyGroup[j][0] - scrollX &&
                                        playerBulletsB[i][0] < enemyGroup[j][0] - scrollX + width &&
                                        playerBulletsB[i][1] + 7 > enemyGroup[j][1] &&
                                        playerBulletsB[i][1] < enemyGroup[j][1] + height) {
                                    playerBulletsB[i][2] = 0;
                                    g.drawImage(enemyHitImages[hitToggle], playerBulletsB[i][0], playerBulletsB[i][1], 0);
                                    enemyGroup[j][3] -= 2;
                                }
                            } else if (enemyGroup[j][0] - scrollX > getWidth()) {
                                break;
                            }
                        }

                        // 普通敌人A碰撞检测
                        for (int j = 0; j < spawnsA.length; j++) {

                            if ((spawnsA[j][0] - scrollX + 58 >= 0)
                                        && (spawnsA[j][0] - scrollX <= getWidth()) && (spawnsA[j][2] != 0)) {
                                int width = 50;
                                int height = level1Loaded ? 25 : 26;
                                if (playerBulletsB[i][0] + 7 > spawnsA[j][0] - scrollX &&
                                        playerBulletsB[i][0] < spawnsA[j][0] - scrollX + width &&
                                        playerBulletsB[i][1] + 7 > spawnsA[j][1] &&
                                        playerBulletsB[i][1] < spawnsA[j][1] + height) {
                                    playerBulletsB[i][2] = 0;
                                    g.drawImage(enemyHitImages[hitToggle], playerBulletsB[i][0], playerBulletsB[i][1], 0);
                                    spawnsA[j][3] -= 2;
                                }
                            } else if (spawnsA[j][0] - scrollX > getWidth()) {
                                break;
                            }
                        }

                        // 普通敌人B碰撞判定
                        for (int j = 0; j < spawnsB.length; j++) {
                            if ((spawnsB[j][0] - scrollX + 58 >= 0) && (spawnsB[j][0] - scrollX <= getWidth()) && (spawnsB[j][2] != 0)) {
                                int width = level1Loaded ? 40 : 46;
                                int height = level1Loaded ? 21 : 40;
                                if (playerBulletsB[i][0] + 7 > spawnsB[j][0] - scrollX &&
                                        playerBulletsB[i][0] < spawnsB[j][0] - scrollX + width &&
                                        playerBulletsB[i][1] + 7 > spawnsB[j][1] &&
                                        playerBulletsB[i][1] < spawnsB[j][1] + height) {
                                    playerBulletsB[i][2] = 0;
                                    g.drawImage(enemyHitImages[hitToggle], playerBulletsB[i][0], playerBulletsB[i][1], 0);
                                    spawnsB[j][3] -= 2;
                                }
                            } else if (spawnsB[j][0] - scrollX > getWidth()) {
                                break;
                            }
                        }
                    }
                    // 子弹出界销毁
                    if (playerBulletsB[i][0] > screenWidth) {
                        playerBulletsB[i][2] = 0;
                    }
                    // 绘制子弹（第二形态只有一张子弹图）
                    if (playerBulletsB[i][2] != 0) {
                        g.drawImage(player2BulletImages[0], playerBulletsB[i][0], playerBulletsB[i][1], 0);
                    }
                }
            }
        }
    /**
     * Advances the world scroll by 2 per frame unless the player is dead or the stage has ended,
     * and tiles the background image. The world is 7040 pixels long: on a 176-pixel screen scrollX
     * stops at 6864 after 3432 frames, stageEnd is set and the current stage's boss is turned on.
     */
    public final void drawBackground(Graphics g){
        if (!playerDead&& !stageEnd)
                scrollX += 2; // 滚动速度

            // The clamp runs on every call, so at the end of the stage it keeps setting the boss
            // flags.
            if (scrollX > 7040 - getWidth()) {
                scrollX = 7040 - getWidth(); // 限制最大滚动范围
                stageEnd = true;
                if(stage==1)
                {   boss1Active=true;
                    boss2Active=false;
                }
                if(stage==2)
                {   boss1Active=false;
                    boss2Active=true;
                }
            }
        // Two copies of the image are drawn side by side and slide left by scrollSpeed. When bgX
        // passes minus the screen width it jumps forward one width: with a 176 screen and speed 5,
        // bgX goes 0, -5, ..., -175, -180 and wraps to -4. Any exception while drawing is dropped,
        // so the rest of the frame still draws.
        try {
            g.drawImage(backgroundImage, bgX, bgY, 0);
            if(bgX!=0){
                g.drawImage(backgroundImage, bgX + screenWidth, bgY, 0);
            }
            bgX -= scrollSpeed;
            // 当背景图完全滚出屏幕时重置位置
            if (bgX < -screenWidth) {
                bgX += screenWidth;
                }
            } catch (Exception e) {
        }
    }

    /**
     * Gives 0 to 99: the remainder of a signed int lies from -99 to 99, and abs folds the negative
     * half.
     */
    private int randomPercent() {
        return Math.abs(random.nextInt() % 100);
    }
    /**
     * Draws until the value is above threshold, so the result lies from threshold+1 to max-1, and
     * negative remainders are simply drawn again. max must be at least threshold+2, or no value
     * can pass.
     */
    private int randomAbove(int threshold, int max) {
        int val;
        do {
            val = random.nextInt() % max;
        } while (val <= threshold);
        return val;
    }
    /**
     * Makes one enemy per X in the seven-column layout. The type is 11 when randomPercent is above
     * 30 (69 of 100 values) and 12 otherwise, and y lies from yThreshold+1 to maxY-1. Both types
     * get 2 hit points; type 11 gets a fire countdown of 20 and type 12 gets -1, which drawEnemies
     * treats as never firing. Column 4 is used by drawEnemies as the first explosion frame, so
     * these explode from frame 6 or 5.
     */
    private int[][] createEnemies(int[] xs, int yThreshold, int maxY) {
        int[][] enemies = new int[xs.length][7];
        // Reseeding from the clock restarts the shared generator each time the tables are built.
        random.setSeed(System.currentTimeMillis());
        for (int i = 0; i < enemies.length; i++) {
            enemies[i][6] = (randomPercent() > 30) ? 11 : 12;
            enemies[i][0] = xs[i];
            enemies[i][1] = randomAbove(yThreshold, maxY);
            enemies[i][2] = 1;
            enemies[i][3] = enemyHp(enemies[i][6]);
            enemies[i][4] = enemyAnimSpeed(enemies[i][6]);
            enemies[i][5] = enemyFireInterval(enemies[i][6]);
        }
        return enemies;
    }
    /**
     * Makes col enemies per X, 26 pixels apart starting at x+10. The first enemy of a group picks
     * a random y and a type, 21 when randomPercent is above 50 and 22 otherwise, and the whole
     * group shares that type. Each later enemy sits 20 pixels above or below the one before it.
     */
    private int[][] createEnemyGroup(int[] xs, int yThreshold, int maxY, int col) {
        int groupY = 0;
        int groupType = 0;
        int arrayIndex = 0;
        int[][] enemies = new int[xs.length * col][7];
        for (int i = 0; i < xs.length; i++) {
            for (int j = 0; j < col; j++) {
                if (j == 0) {
                    groupY = randomAbove(yThreshold, maxY);
                    groupType = (randomPercent() > 50) ? 21 : 22;
                }
                arrayIndex = i * col + j;
                enemies[arrayIndex][6] = groupType;
                enemies[arrayIndex][0] = xs[i] + 10 + 26 * j;
                // A step that would pass maxY goes up and one that would drop below yThreshold
                // goes down; otherwise the direction is random. With maxY 188, a group at 175
                // steps to 155.
                if (j != 0) {
                    if (groupY + 20 > maxY) {
                        groupY -= 20;
                    } else if (groupY - 20 < yThreshold) {
                        groupY += 20;
                    } else {
                        groupY += 20 * ((randomPercent() > 50) ? -1 : 1);
                    }
                }
                enemies[arrayIndex][1] = groupY;
                enemies[arrayIndex][2] = 1;
                enemies[arrayIndex][3] = enemyHp(enemies[arrayIndex][6]);
                enemies[arrayIndex][4] = enemyAnimSpeed(enemies[arrayIndex][6]);
                enemies[arrayIndex][5] = enemyFireInterval(enemies[arrayIndex][6]);
            }
        }
        return enemies;
    }
    /**
     * Hit points per wave type; any other type gets 1.
     */
    private int enemyHp(int type) {
        switch (type) {
            case 11: return 2;
            case 12: return 2;
            case 21: return 1;
            case 22: return 1;
            default: return 1;
        }
    }
    /**
     * Points for a wave kill in drawEnemies. drawEnemyGroup and drawFixedEnemies award a fixed
     * 2000 and 3000 instead.
     */
    private int scoreValue(int type) {
        switch (type) {
            case 11: return 1000;
            case 12: return 1500;
            case 21: return 300;
            case 22: return 400;
            default: return 100;
        }
    }
    /**
     * Start and reload value of the fire countdown in column 5. drawEnemies fires when the
     * countdown reaches 9 and reloads at 0, so 20 means a shot every 20 visible frames, the first
     * after 11, and -1 turns firing off.
     */
    private int enemyFireInterval(int type) {
        switch (type) {
            case 11: return 20;
            case 12: return -1;
            case 21: return 25;
            case 22: return 25;
            default: return 10;
        }
    }
    /**
     * Stored in column 4, where drawEnemies uses it as the explosion frame to start from.
     */
    private int enemyAnimSpeed(int type) {
        switch (type) {
            case 11: return 6;
            case 12: return 5;
            case 21: return 6;
            case 22: return 5;
            default: return 6;
        }
    }
    /**
     * Draws, moves and kills the enemies of one table. A visible live enemy, with screen X from
     * -58 to the screen width, explodes once out of hit points; otherwise it is drawn with a
     * flame, fires into bullet and moves. Dead rows are skipped, and the loop returns at the first
     * row past the right edge.
     */
    public final void drawEnemies(Graphics g, int[][] enemy, int[][] bullet, int topY, int bottomY) {
        for (int i = 0; i < enemy.length; i++) {
            if (((enemy[i][0] - scrollX + 58 >= 0) && (enemy[i][0] - scrollX <= getWidth()) && (enemy[i][2] != 0))) {
                // A kill plays one explosion frame per call, from column 4 up to 8, and then marks
                // the row dead. A popup takes the first free of the 10 rows if one exists, and the
                // score grows by the type's value either way.
                if (enemy[i][3] <= 0) {
                    enemy[i][3] = 0;
                    drawExplosion(g, enemy[i][0] - scrollX, enemy[i][1], enemy[i][4]);
                    enemy[i][4]++;
                    if (enemy[i][4] > 8) {
                        enemy[i][4] = 0;
                        enemy[i][2] = 0;
                        for (int j = 0; j < 10; j++) {
                            if (scorePopups[j][3] == 0) {
                                scorePopups[j][0] = enemy[i][0] + 18 - 3;
                                scorePopups[j][1] = enemy[i][1];
                                scorePopups[j][2] = scoreValue(enemy[i][6]);
                                scorePopups[j][3] = 1;
                                break;
                            }
                        }
                        score += scoreValue(enemy[i][6]);
                    }
                } else {
                    // Types 11 and 12 use sprite 0, and types 21 and 22 use sprite 1. The flame
                    // sits at the sprite's right edge with a stage-dependent shift.
                    if (enemy[i][6] <= 12) {
                        directGraphics.drawImage(engineImages[animFrame], enemy[i][0] - scrollX + enemyImages[0].getWidth()+(level1Loaded ? -5 : -13), enemy[i][1]+(level1Loaded?5:12), Graphics.TOP | Graphics.LEFT, 0);
                        g.drawImage(enemyImages[0], enemy[i][0] - scrollX, enemy[i][1], 0);
                    } else {
                        directGraphics.drawImage(engineImages[animFrame], enemy[i][0] - scrollX + enemyImages[0].getWidth()+(level1Loaded ? -12 : -16), enemy[i][1]+(level1Loaded?-3:12), Graphics.TOP | Graphics.LEFT, 0);
                        g.drawImage(enemyImages[1], enemy[i][0] - scrollX, enemy[i][1], 0);
                    }
                    // The countdown runs only while the enemy is on screen. At 9 a bullet takes
                    // the first free row, 29 pixels left of the enemy's world X, and at 0 the
                    // countdown reloads.
                    if (enemy[i][5] != -1) {
                        enemy[i][5]--;
                        if (enemy[i][5] == 9) {
                            for (int j = 0; j < bullet.length; j++) {
                                if (bullet[j][2] == 0) {
                                    bullet[j][0] = enemy[i][0] - 29;
                                    bullet[j][1] = enemy[i][1] + ((enemy[i][6] <= 12) ? (level1Loaded?11:9) : (level1Loaded?18:14));
                                    bullet[j][2] = 1;
                                    bullet[j][3] = 0;
                                    break;
                                }
                            }
                        }
                        if (enemy[i][5] == 0) {
                            enemy[i][5] = enemyFireInterval(enemy[i][6]);
                        }
                    }
                    // Types 11 and 21 fly left 2 pixels per frame. Types 12 and 22, while their
                    // stored X is above playerX+10, steer 2 pixels per frame toward playerY
                    // without overshooting and creep left 1 pixel; past that point they fly left 2
                    // pixels.
                    switch (enemy[i][6]) {
                        case 11:
                            enemy[i][0] -= 2;
                            break;
                        case 12:
                            if (playerX + 10 < enemy[i][0]) {
                                if (playerY > enemy[i][1]) {
                                    enemy[i][1] = enemy[i][1] + 2;
                                    if (playerY < enemy[i][1]) {
                                        enemy[i][1] = playerY;
                                    }
                                } else if (playerY < enemy[i][1]) {
                                    enemy[i][1] = enemy[i][1] - 2;
                                    if (playerY > enemy[i][1]) {
                                        enemy[i][1] = playerY;
                                    }
                                }
                                enemy[i][0]--;
                            } else {
                                enemy[i][0] = enemy[i][0] - 2;
                            }
                            break;
                        case 21:
                            enemy[i][0] -= 2;
                            break;
                        case 22:
                            if (playerX + 10 < enemy[i][0]) {
                                if (playerY > enemy[i][1]) {
                                    enemy[i][1] = enemy[i][1] + 2;
                                    if (playerY < enemy[i][1]) {
                                        enemy[i][1] = playerY;
                                    }
                                } else if (playerY < enemy[i][1]) {
                                    enemy[i][1] = enemy[i][1] - 2;
                                    if (playerY > enemy[i][1]) {
                                        enemy[i][1] = playerY;
                                    }
                                }
                                enemy[i][0]--;
                            } else {
                                enemy[i][0] = enemy[i][0] - 2;
                            }
                            break;
                    }
                }
                // Contact uses a 10 by 10 box at the enemy's corner, 5 pixels down, that must lie
                // inside the plane. It sets the enemy's hit points to 0 and costs 40 health, and
                // only once, since the test then needs hit points other than 0.
                if (hitsPlayer(enemy[i][0], enemy[i][1] + 5, 10, 10)) {
                    if (enemy[i][3] != 0) {
                        enemy[i][3] = 0;
                        health -= 40;
                    }
                }
            } else {
                if ((enemy[i][0] - scrollX > getWidth())) {
                    return;
                }
            }
        }
    }
    /**
     * Draws and moves one enemy bullet pool. Frames run 0 to 4 and then alternate 3 and 4, and the
     * bullet stays at the muzzle until its frame index passes 2, then moves 8 pixels left per
     * frame. A hit costs 10 health and starts the hit flash, and leaving the screen frees the row.
     */
    public final void drawEnemyBulletList(Graphics g, int[][] bullets) {
        for (int i = 0; i < bullets.length; i++) {
            if (bullets[i][2] == 1) {
                g.drawImage(enemyBulletImages[bullets[i][3]], bullets[i][0] - scrollX, bullets[i][1] - 4, 0);
                if (bullets[i][3] >= enemyBulletImages.length - 1) {
                    bullets[i][3] = 3;
                } else {
                    bullets[i][3]++;
                }
                if (bullets[i][3] > 2) {
                    bullets[i][0] = bullets[i][0] - 8;
                }
                // The bullet counts as a 1 by 1 point that must lie strictly inside the plane's
                // box.
                if (hitsPlayer(bullets[i][0], bullets[i][1], 1, 1)) {
                    bullets[i][2] = 0;
                    health -= 10;
                    hitFlash=true;
                }
                if (bullets[i][0] - scrollX + 11 < 0 || bullets[i][0] - scrollX > getWidth() || bullets[i][1] + 4 < 0 || bullets[i][1] > getHeight()) {
                    bullets[i][2] = 0;
                }
            }
        }
    }
    /**
     * Works like drawEnemies for enemyGroup, but these rows have only five columns. They do not
     * fire, they fly left 10 pixels per frame, each kill is worth 2000 points, and contact costs
     * 50 health.
     */
    private void drawEnemyGroup(Graphics g) {
        for (int i = 0; i < enemyGroup.length; i++) {
            if (((enemyGroup[i][0] - scrollX + 58 >= 0) && (enemyGroup[i][0] - scrollX <= screenWidth) && (enemyGroup[i][2] != 0))) {
                if (enemyGroup[i][3] <= 0) {
                    enemyGroup[i][3] = 0;
                    drawExplosion(g, enemyGroup[i][0] - scrollX, enemyGroup[i][1], enemyGroup[i][4]);
                    enemyGroup[i][4]++;

                    if (enemyGroup[i][4] > 8) {
                        enemyGroup[i][4] = 0;
                        enemyGroup[i][2] = 0;

                        for (int j = 0; j < 10; j++) {
                            if (scorePopups[j][3] == 0) {
                                scorePopups[j][0] = enemyGroup[i][0] + 18 - 3;
                                scorePopups[j][1] = enemyGroup[i][1];
                                scorePopups[j][2] = 2000;
                                scorePopups[j][3] = 1;
                                break;
                            }
                        }
                        score += 2000;
                    }
                } else {
                    directGraphics.drawImage(engineImages[animFrame], enemyGroup[i][0] - scrollX + enemyImages[0].getWidth()+(level1Loaded?-5:-14), enemyGroup[i][1]+5, Graphics.TOP | Graphics.LEFT, 0);
                    g.drawImage(enemyImages[0], enemyGroup[i][0] - scrollX, enemyGroup[i][1], 0);
                    enemyGroup[i][0] -= 10;
                }
                if (hitsPlayer(enemyGroup[i][0], enemyGroup[i][1] + 5, 10, 10)) {
                    if (enemyGroup[i][3] != 0) {
                        enemyGroup[i][3] = 0;
                        health -= 50;
                    }
                }
            } else {
                if ((enemyGroup[i][0] - scrollX > getWidth())) {
                    return;
                }
            }
        }
    }
    /**
     * Runs the twenty fixed enemies. Their world X is never changed here, so the scroll carries
     * them across the screen, and they follow playerY by 2 pixels per frame while up and down are
     * both released. Each kill gives 3000 points, and contact sets health to 0 at once.
     */
    public final void drawFixedEnemies(Graphics g) {
        for (int i = 0; i < enemies.length; i++) {
            if (((enemies[i][0] - scrollX + 58 >= 0) && (enemies[i][0] - scrollX <= getWidth()) && (enemies[i][2] != 0))) {
                if (enemies[i][3] <= 0) {
                    enemies[i][3] = 0;
                    drawExplosion(g, enemies[i][0] - scrollX, enemies[i][1], enemies[i][4]);
                    enemies[i][4]++;
                    if (enemies[i][4] > 8) {
                        enemies[i][4] = 0;
                        enemies[i][2] = 0;
                        for (int j = 0; j < 10; j++) {
                            if (scorePopups[j][3] == 0) {
                                scorePopups[j][0] = enemies[i][0] + 18 - 3;
                                scorePopups[j][1] = enemies[i][1];
                                scorePopups[j][2] = 3000;
                                scorePopups[j][3] = 1;
                                break;
                            }
                        }

                        score += 3000;
                    }
                } else {
                    // Column 6 only flips between 0 and 1 here; both branches draw enemyImages[2].
                    if (enemies[i][6] == 0) {
                        g.drawImage(enemyImages[2], enemies[i][0] - scrollX, enemies[i][1], 0);
                        enemies[i][6]=1;
                    } else {
                        g.drawImage(enemyImages[2], enemies[i][0] - scrollX, enemies[i][1], 0);
                        enemies[i][6]=0;
                    }
                        // The countdown starts at 10, so the first shot comes on the first visible
                        // frame, when it reaches 9. After that it reloads to 20 once it drops
                        // below 0, which gives one shot every 21 frames, drawn with a muzzle image
                        // at the spawn point.
                        enemies[i][5]--;
                    if (enemies[i][5] == 9) {
                        g.drawImage(enemyBulletImages[0], enemies[i][0] - scrollX - 29, enemies[i][1] + 10, 0);
                        for (int j = 0; j < 10; j++) {
                            if (enemyBullets[j][2] == 0) {
                                enemyBullets[j][0] = enemies[i][0] - 29;
                                enemyBullets[j][1] = enemies[i][1] + 10;
                                enemyBullets[j][2] = 1;
                                enemyBullets[j][3] = 0;
                                break;
                            }
                        }
                    }
                    if (enemies[i][5] < 0) {
                        enemies[i][5] = 20;
                    }
                    directGraphics.drawImage(engineImages[animFrame], enemies[i][0] - scrollX + enemyImages[2].getWidth(), enemies[i][1]+10, Graphics.TOP | Graphics.LEFT, 0);
                    // Following pauses while the player holds up or down, so moving vertically can
                    // shake them off.
                    if (playerY > enemies[i][1] && !upHeld && !downHeld) {
                        enemies[i][1] = enemies[i][1] + 2;
                        if (playerY < enemies[i][1]) {
                            enemies[i][1] = playerY;
                        }
                    } else if (playerY < enemies[i][1] && !upHeld && !downHeld) {
                        enemies[i][1] = enemies[i][1] - 2;
                        if (playerY > enemies[i][1]) {
                            enemies[i][1] = playerY;
                        }
                    }
                }
                if (hitsPlayer(enemies[i][0], enemies[i][1] + 5, 10, 10)) {
                    if (enemies[i][3] != 0) {
                        enemies[i][3] = 0;
                        health = 0;
                    }
                }
            } else {
                if ((enemies[i][0] - scrollX > getWidth())) {
                    return;
                }
            }
        }
    }
    /**
     * Draws one frame of the eight-image explosion, frames 1 to 8, each shifted up and left so the
     * blast grows around the same spot. Any other number draws nothing, so the player death in
     * paint, which passes 0 to 9, shows nothing on its first and last frame.
     */
    public final void drawExplosion(Graphics g, int x, int y, int frame) {
        switch (frame) {
            case 1:
                g.drawImage(explosionFrames[0], x+10-3, y, 0);
                break;
            case 2:
                g.drawImage(explosionFrames[1], x+5-3, y-4-1, 0);
                break;
            case 3:
                g.drawImage(explosionFrames[2], x-5, y-8-2, 0);
                break;
            case 4:
                g.drawImage(explosionFrames[3], x-12-3, y-16-4, 0);
                break;
            case 5:
                g.drawImage(explosionFrames[4], x-5, y-27+1-4, 0);
                break;
            case 6:
                g.drawImage(explosionFrames[5], x+2-2, y-24-4, 0);
                break;
            case 7:
                g.drawImage(explosionFrames[6], x+2-2, y-33-5, 0);
                break;
            case 8:
                g.drawImage(explosionFrames[7], x+17-3, y-28, 0);
                break;
            default:
                break;
        }
    }
    /**
     * Moves, draws and finishes the boss. xLow and xHigh bound the next X target and yLow and
     * yHigh the next Y target. With the call (5, 128, 0, h - 64), a new X target falls in 11..132
     * and a new Y target in 1..h-65.
     */
    public final void drawBoss(Graphics g, int xLow, int xHigh, int yLow, int yHigh) {
        
        // While alive, the boss is checked for contact, moved, drawn with its engines, and times
        // its beam.
        if(bossHp>0)
        {      
            // Touching the boss box kills the player at once. The box starts 20 pixels into the
            // sprite and measures 117 by 76 in the first stage and 80 by 60 in the second.
            if (hitsBoss(bossX + 20, bossY, level1Loaded?117:80, level1Loaded?76:60)){
                    health=0;
            }
            // Above x 128 the boss is still entering: it slides left 2 pixels and keeps its
            // targets equal to its position, so on its first frame at 128 or less both targets are
            // picked afresh. bossTick only counts after entry.
            if (bossX <= 128) {
                bossTick++;
                if (bossX == bossTargetX) {
                    bossTargetX = xLow + randomAbove(xLow, xHigh);
                } else if (bossX < bossTargetX) {
                    bossX++;
                } else {
                    bossX--;
                }
                if (bossY == bossTargetY) {
                    bossTargetY = yLow + randomAbove(yLow, yHigh);
                } else if (bossY < bossTargetY) {
                    bossY++;
                } else {
                    bossY--;
                }
            } else {
                bossX-=2;
                bossTargetX = bossX;
                bossTargetY = bossY;
            }
            // The first stage draws two engine flames stacked at the sprite's right edge; the
            // second stage draws one, 10 pixels in and 35 down.
            if(level1Loaded)
            {
                g.drawImage(bossEngineImages[bossEngineFrame], bossX + bossImage.getWidth() , bossY , 0);
                g.drawImage(bossEngineImages[bossEngineFrame], bossX + bossImage.getWidth() , bossY +1 + 36 , 0);
            }
            else
            {
                g.drawImage(bossEngineImages[bossEngineFrame], bossX + bossImage.getWidth() -10, bossY +35, 0);
            }
            if (bossEngineFrame >= bossEngineImages.length - 1) {
                bossEngineFrame = 0;
            } else {
                bossEngineFrame++;
            }
            // bossTick runs 1 to 100 and wraps, so a beam starts every 100 boss frames, the first
            // 21 frames after entry.
            if (bossTick == 21) {
                g.drawImage(bossImage, bossX, bossY, 0);
                bossAttackState=0;
            } else {
                g.drawImage(bossImage, bossX, bossY, 0);
            }
            if (bossTick >= 100) {
                bossTick = 0;
            }
        }
        else{
            // Dying: the boss sinks 2 pixels per frame until its y reaches the screen height minus
            // 79, then explodes in place.
            if (bossY < this.getHeight() - 64 - 15) {
                bossHp=0;
                bossY = bossY +2;
                g.drawImage(bossDieImage, bossX, bossY, 0);
            } else {
                // Each deathPhase lasts one 8-frame explosion cycle: phases 0 and 1 show three
                // blasts, 2 and 3 show four.
                if (deathPhase < 2) {
                    g.drawImage(bossDieImage, bossX, bossY, 0);
                    drawExplosion(g, bossX, bossY, deathFrame);
                    drawExplosion(g, bossX + 35, bossY + 30, deathFrame);
                    drawExplosion(g, bossX + 50, bossY + 60, deathFrame);
                } else if (deathPhase < 4) {
                    g.drawImage(bossDieImage, bossX, bossY, 0);
                    drawExplosion(g, bossX + 20, bossY + 30, deathFrame);
                    drawExplosion(g, bossX + 35, bossY + 20, deathFrame);
                    drawExplosion(g, bossX + 50, bossY + 60, deathFrame);
                    drawExplosion(g, bossX + 10, bossY + 50, deathFrame);
                } else {
                    // From phase 4 on, deathPhase is set to 9 on every frame. From the next frame
                    // the plane flies right 10 pixels per frame, and once it is past the right
                    // edge the stage is switched.
                    if (deathPhase > 8) {
                        if (playerX < screenWidth) {
                            playerX += 10;
                        } else {
                            // Resets the boss and the scroll, marks the shared assets as loaded so
                            // the loader starts at step 7, and clears every bullet pool. Stage 1
                            // then moves to stage 2 through loading, and stage 2 returns to stage
                            // 1 through the win screen.
                            bossX = 200;
                            bossY = 60;
                            bossTargetX = 0;
                            bossTargetY = 0;
                            bossTick = 0;
                            deathPhase = 0;
                            bossHp = 1000;
                            scrollX = 0;
                            levelLoaded=true;
                            resetBullets();
                            if(stage==1)
                            {stage=2;
                            state=101;
                            }
                            else
                            if(stage==2)
                            {stage=1;
                            state=106;
                            }
                            // releaseLevelImages must come after stage has changed, since it
                            // compares the new stage against the loaded flags.
                            resetGame();
                            releaseLevelImages();
                        }
                    }
                    deathPhase = 9;
                    deathFrame = 1;
                }
                deathFrame++;
                if (deathFrame > 8) {
                    deathPhase++;
                    deathFrame = 1;
                }
            }
        }
    }
    /**
     * Empties all five bullet pools so no shot carries over into the next stage or restart.
     */
    private void resetBullets() {
        clearArray(enemyBullets);
        clearArray(spawnBulletsA);
        clearArray(spawnBulletsB);
        clearArray(playerBulletsA);
        clearArray(playerBulletsB);
    }
    /**
     * Zeroes every cell. The inner bound reads arr[0].length, so every row must be as long as the
     * first; an empty array is left alone.
     */
    private void clearArray(int[][] arr) {
        for (int i = 0; i < arr.length; i++) {
            for (int j = 0; j < arr[0].length; j++) {
                arr[i][j] = 0;
            }
        }
    }
    /**
     * Plays the beam that drawBoss starts by setting bossAttackState to 0: five frames of four
     * paints each. Frame 0 is a warm-up that does no harm; during frames 1 to 4 the player loses 8
     * health per paint while caught, up to 128 for a whole beam.
     */
    public final void drawBossAttack(Graphics g) {
        if (bossAttackState != -1) {
            if (bossAttackState == bossAttackImages.length) {
                bossAttackTick = 0;
                bossAttackState = -1;
                return;
            }
            // The beam ends at bossX and extends left towards the player.
            g.drawImage(bossAttackImages[bossAttackState], bossX , bossY  + bossImage.getHeight() / 2+(level1Loaded?0:8), Graphics.VCENTER | Graphics.RIGHT);
            if(bossAttackState!=0){
                int attackHeight = bossAttackImages[bossAttackState].getHeight(); 
                int startY = bossY + (level1Loaded?0:3);
                // In boss mode hitsPlayer treats this as a band from x 0 to bossX: the plane must
                // be left of bossX and lie fully between startY and startY+attackHeight.
                if(hitsPlayer(0, startY, bossX, attackHeight))
                {			
                    health -= 8;
                }
            }

            if (bossAttackTick == 3) {
                bossAttackState++;
                bossAttackTick = 0;
            } else {
                bossAttackTick++;
            }
        }
    }
    /**
     * Called by the media player. Restarting at the end of the media loops the music; with sound
     * off it does nothing.
     */
    public final void playerUpdate(Player player, String event, Object eventData) {
        if(soundOn==false)
            return;
        if (event.equals(PlayerListener.END_OF_MEDIA)) {
            try {
                player.start();
            } catch (Exception e) {
            }
        }
    }
    /**
     * Does nothing with sound off, and any failure, including a null player, is ignored.
     */
    public final void startMusic() {
        if(soundOn==false)
            return;
        try {
            bgmPlayer.start();
        } catch (Exception e) {
        }
    }
    /**
     * Returns early with sound off, and any failure, including a null player, is ignored.
     */
    public final void stopMusic() {
        if(soundOn==false)
            return;
        try {
            bgmPlayer.stop();
        } catch (Exception e) {
        }
    }
    /**
     * Music plays only in the menu and during play, and every other state stops it.
     */
    private void updateMusic() {
        // Skipped while playMusic is swapping players, and when the phone made no player.
        if (musicLoading == true || bgmPlayer == null) {
            return;
        }
        // A prefetched player is one that is loaded but not playing; it is started only in the
        // menu and play states.
        if (soundOn && bgmPlayer.getState() == Player.PREFETCHED && (state == 102 || state == 100)) {
            startMusic();
        }
        if (!soundOn && bgmPlayer.getState() == Player.STARTED) {
            stopMusic();
        }
        if ((state != 102) && (state != 100)) {
            stopMusic();
        }
    
    }
    /**
     * Replaces the background player with one for /sound/<index>.mid, realized and prefetched so
     * updateMusic can start it, after stopping and closing the old one. Asking for the index
     * already loaded returns at once, so paint can call it every frame. A media or read failure is
     * ignored, but currentMusic still records the index, so that index is not tried again.
     */
    private void playMusic(int index) {
        if (currentMusic == index) {
            return;
        }
        musicLoading = true;
        if (bgmPlayer != null) {
            stopMusic();
            bgmPlayer.close();
            bgmPlayer = null;
            System.gc();
        }
        InputStream is = getClass().getResourceAsStream("/sound/"+index+".mid");
        VolumeControl vc;
        try {
            bgmPlayer = Manager.createPlayer(is, "audio/midi");
            bgmPlayer.addPlayerListener(this);
            bgmPlayer.realize();
            bgmPlayer.prefetch();
            vc = (VolumeControl) bgmPlayer.getControl("VolumeControl");
            // VolumeControl levels run 0..100, so 100 is full volume. A phone may offer none.
            if (vc != null)
                vc.setLevel(100);
        } catch (MediaException e) {
        } catch (IOException e) {
        }
        currentMusic = index;
        musicLoading = false;
    }
    public final void clearScreen(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
    }
    /**
     * Draws the portrait, the health bar at y 5 and the charge bar at y 15, each up to 48 pixels
     * wide, and the score in small digits from x 140.
     */
    public final void drawHud(Graphics g) {
        g.drawImage(smallHeadImage, 0, 4, 0);
        g.drawImage(barImage, 18, 3, 0);
        g.setColor(255, 0, 0);
        g.fillRect(20, 5, 1200 * health / 10000, 4);
        g.drawImage(barImage, 18, 13, 0);
        g.setColor(94, 78, 241);
        g.fillRect(20, 15, 9600 * specialCharge / 10000, 4);
        g.setColor(255, 255, 255);
        Font defaultFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        g.setFont(defaultFont);
        drawNumber(g, textImages[0], 140, 4, score, 4);
    }
    /**
     * Draws a non-negative number from a strip image of digit cells digitWidth apart. It first
     * counts the digits to find the rightmost position, then draws from the last digit leftward:
     * 305 at x 140 with width 4 puts 5 at 148, 0 at 144 and 3 at 140. Zero counts as one digit and
     * draws a single 0.
     */
    public final void drawNumber(Graphics g, Image numImage, int startX, int startY, int number, int digitWidth) {
        drawnDigits =0;
        int tempNumber = number;
        int digitCount = 0;
        while (tempNumber > 0) {
            tempNumber = tempNumber / 10;
            digitCount++;
        }
        if (digitCount < 1) {
            digitCount = 1;
        }
        int x = startX + (digitCount - 1) * digitWidth;
        while (number / 10 > 0) {
            drawDigit(g, numImage, x, startY, number % 10, digitWidth);
            number = number / 10;
            x = x - digitWidth;
        }
        if (number < 10) {
            drawDigit(g, numImage, x, startY, number, digitWidth);
        }
    }
    /**
     * Shows one cell of the strip by clipping to a 5 by 7 window at x and drawing the strip
     * shifted left by digit*digitWidth; digit 7 with width 4 draws the strip at x-28. The clip is
     * then reset to the full screen.
     */
    public final void drawDigit(Graphics g, Image numImage, int x, int y, int digit, int digitWidth) {
        drawnDigits++;
        g.setClip(x, y, 5, 7);
        g.drawImage(numImage, x - digit * digitWidth, y, 0);
        g.setClip(0, 0, this.getWidth(), this.getHeight());
    }
    /**
     * Each active popup shows for six paints, steps 0 to 5. It rises 10 pixels per step and
     * changes strip image every two steps, and then its row is cleared for reuse.
     */
    public final void drawScorePopups(Graphics g) {
        for (int i = 0; i < 10; i++) {
            if (scorePopups[i][3] == 1) {
                switch (scorePopups[i][4]) {
                    case 0:
                        drawNumber(g, textImages[1], scorePopups[i][0] - scrollX, scorePopups[i][1], scorePopups[i][2], 5);
                        break;
                    case 1:
                        drawNumber(g, textImages[1], scorePopups[i][0] - scrollX, scorePopups[i][1] - 10, scorePopups[i][2], 5);
                        break;
                    case 2:
                        drawNumber(g, textImages[2], scorePopups[i][0] - scrollX, scorePopups[i][1] - 20, scorePopups[i][2], 5);
                        break;
                    case 3:
                        drawNumber(g, textImages[2], scorePopups[i][0] - scrollX, scorePopups[i][1] - 30, scorePopups[i][2], 5);
                        break;
                    case 4:
                        drawNumber(g, textImages[3], scorePopups[i][0] - scrollX, scorePopups[i][1] - 40, scorePopups[i][2], 5);
                        break;
                    case 5:
                        drawNumber(g, textImages[3], scorePopups[i][0] - scrollX, scorePopups[i][1] - 50, scorePopups[i][2], 5);
                        break;
                }
                scorePopups[i][4]++;
                if (!(scorePopups[i][4] <= 5)) {
                    scorePopups[i][0] = 0;
                    scorePopups[i][1] = 0;
                    scorePopups[i][2] = 0;
                    scorePopups[i][3] = 0;
                    scorePopups[i][4] = 0; // 重置动画帧
                }
            }
        }
    }
    /**
     * Draws the black wipe and grows it, and returns true once it covers the screen, resetting
     * itself for the next use. The speed grows by 5 per call, so on a 176-wide screen the width
     * goes 5, 15, 30, 50, 75, 105, 140, 180, and the ninth call returns true.
     */
    private boolean wipeTransition(Graphics g, boolean transitionType) {
		g.setColor(0, 0, 0);
        if (transitionType) {
            g.fillRect(wipeX, 0, wipeWidth, screenHeight); // true绘制整体矩形，false绘制闭合矩形
        } else {
            g.fillRect(wipeX, 0, wipeWidth - wipeX, screenHeight);
        }
        // The rectangle is drawn before it grows, so the frame that returns true still draws the
        // last, full size.
        if (wipeWidth < screenWidth && wipeX > 0) {
            wipeSpeed = wipeSpeed + 5;
            wipeX=  wipeX - wipeSpeed;
            wipeWidth=wipeWidth+wipeSpeed;
            return false;
        } else {
            // 动画完成，重置状态
            wipeX=screenWidth;
            wipeWidth=0;
            wipeSpeed=0;
            return true;
        }
    }
    /**
     * Draws a 10-pixel-tall arrow with its flat side at x: direction 1 points left and -1 points
     * right.
     */
    private void drawTriangle(Graphics g, int x, int y, int direction) {
		g.fillTriangle(x, y, x, y + 10, x + (-8 * direction), y + 5);
	}
    /**
     * Each call draws one frame of the current state and may move to another. All timing counts
     * paints, except the two splash screens, which use the clock; updateMusic runs after every
     * state.
     */
    public final void paint(Graphics g1) {
        // The extended graphics is taken from the first Graphics that paint receives, and enemy
        // engine flames are drawn through it.
        if(directGraphics==null)
        {
        directGraphics=DirectUtils.getDirectGraphics(g1);}
        switch (state) {
            case -10: // 初始界面
                // 设置背景颜色
                g1.setColor(255, 255, 255); // 白色背景
                g1.fillRect(0, 0, this.getWidth(), this.getHeight()); // 填充整个屏幕
                g1.drawImage(splashImage,this.getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
                g1.setColor(0x0000);

                // The first paint of a splash records its start time. After 1500 ms the next
                // screen is set, and the flag is raised again for that screen's own timing.
                if(splashTimerStart==true)
                {splashTimerStart=false;
                splashStart=System.currentTimeMillis();
                }
                nowTime=0;
               nowTime= System.currentTimeMillis();
                elapsed = nowTime - splashStart;
                if (elapsed > 1500) {
                    state = 2;
                    elapsed = 0; nowTime=0;splashTimerStart= true;
                    splashImage = null;System.gc();
                }
                break;
            case 2: // 初始界面
                // 设置背景颜色
                g1.setColor(255, 255, 255); // 白色背景
                g1.fillRect(0, 0, this.getWidth(), this.getHeight()); // 填充整个屏幕
                g1.drawImage(logoImage,this.getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
                g1.setColor(0x0000);

                if(splashTimerStart==true)
                {splashTimerStart=false;
                splashStart=System.currentTimeMillis();
                }
                nowTime=0;
               nowTime= System.currentTimeMillis();
                elapsed = nowTime - splashStart;
                if (elapsed > 1500) {
                    state = 100;
                    elapsed = 0; nowTime=0;splashTimerStart= true;
                    logoImage = null;System.gc();
                }
                break;
            case 5: // 设置界面
                g1.setColor(0, 0, 0); // 黑色背景
                // The menu-side screens fill a fixed 176 by 208 area and place their text at fixed
                // points.
                g1.fillRect(0, 0, 176, 208);
                g1.setColor(255, 255, 255);
                // 绘制声音状态
                g1.drawString("声音设置", 88, 80, Graphics.HCENTER | Graphics.TOP);
                if(soundOn)
                g1.drawString("声音      开", 88, 120, Graphics.HCENTER | Graphics.TOP);
                else 
                g1.drawString("声音      关", 88, 120, Graphics.HCENTER | Graphics.TOP);
                break;
            case 6: // 帮助界面
                g1.setColor(0, 0, 0); // 黑色背景
                g1.fillRect(0, 0, 176, 208);
                g1.setColor(255, 255, 255);
                // 使用系统小号字体
                Font defaultFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
                g1.setFont(defaultFont);
                // 绘制帮助文本
                g1.drawString("帮助", 88, 15, Graphics.HCENTER | Graphics.TOP);
                // Lines from helpScroll on are drawn 15 pixels apart from y 30; at the largest
                // scroll of 12 the last of the 23 lines lands at y 180.
                for (int i = helpScroll; i < helpLines.length; i++) {
                    g1.drawString(helpLines[i], 30, 30 + (i - helpScroll)*15, 0);
                }
                break;
            case 7: // 关于界面
                g1.setColor(0, 0, 0); // 黑色背景
                g1.fillRect(0, 0, 176, 208);
                g1.setColor(255, 255, 255);
                // 使用系统小号字体
                defaultFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
                g1.setFont(defaultFont);
                // Two fixed text pages, chosen by aboutPage and switched with up and down in
                // keyPressed.
                if(aboutPage == 0)
                {
                    g1.drawString("==游戏关于==",  (screenWidth >> 1), 5, Graphics.HCENTER | Graphics.TOP);
                    // 绘制厂商信息
                    g1.drawString("厂商信息",  (screenWidth >> 1), 20, Graphics.HCENTER | Graphics.TOP);
                    g1.drawString("",  (screenWidth >> 1), 35, Graphics.HCENTER | Graphics.TOP);
                    g1.drawString("发 行 商：",  (screenWidth >> 1), 50, Graphics.HCENTER | Graphics.TOP);
                    g1.drawString("网　　站：",  (screenWidth >> 1), 65, Graphics.HCENTER | Graphics.TOP);
                    g1.drawString("客服邮箱：",  (screenWidth >> 1), 80, Graphics.HCENTER | Graphics.TOP);
                    g1.drawString("客服电话：",  (screenWidth >> 1), 95, Graphics.HCENTER | Graphics.TOP);
                    g1.drawString("------------------",  (screenWidth >> 1), 110, Graphics.HCENTER | Graphics.TOP);
                    g1.drawString("开 发 商：示例工作室",  (screenWidth >> 1), 125, Graphics.HCENTER | Graphics.TOP);
                    g1.drawString("网　　站：",  (screenWidth >> 1), 140, Graphics.HCENTER | Graphics.TOP);
                    g1.drawString("Wap 网站：",  (screenWidth >> 1), 155, Graphics.HCENTER | Graphics.TOP);
                    
                    g1.drawString(" 退出", 140, 190, Graphics.HCENTER | Graphics.TOP);
                }
                else if(aboutPage==1)
                {
                    g1.drawString("==游戏关于==",  (screenWidth >> 1), 5, Graphics.HCENTER | Graphics.TOP);
                    g1.drawString("制作人员",  (screenWidth >> 1), 20, Graphics.HCENTER | Graphics.TOP);
                    g1.drawString("产品监制　程序监制",  (screenWidth >> 1), 35, Graphics.HCENTER | Graphics.TOP);
                    g1.drawString("王明远　　　李华：",  (screenWidth >> 1), 50, Graphics.HCENTER | Graphics.TOP);
                    g1.drawString("策划监制　美术制作",  (screenWidth >> 1), 65, Graphics.HCENTER | Graphics.TOP);
                    g1.drawString("陈静　　　　周亮",  (screenWidth >> 1), 80, Graphics.HCENTER | Graphics.TOP);
                    g1.drawString("音效制作",  (screenWidth >> 1), 95, Graphics.HCENTER | Graphics.TOP);
                    g1.drawString("示例音效组",  (screenWidth >> 1), 110, Graphics.HCENTER | Graphics.TOP);
                    
                    g1.drawString(" 退出", 140, 190, Graphics.HCENTER | Graphics.TOP);
                }
                break;  
            case 100: // 菜单界面
                // Cheap after the first frame, since playMusic returns for the loaded index. It
                // also swaps back from stage music after leaving play.
                playMusic(0);
                // The cover is dropped when loading starts, so it is read again when the menu
                // comes back.
                if (coverImage == null) {
                    try {
                        coverImage = Image.createImage("/title/open.png");
                    } catch (IOException e) {
                        System.err.println("cannot get converImg");
                    }
                }
                directGraphics = DirectUtils.getDirectGraphics(g1);
                directGraphics.drawImage(coverImage, 0, 0, 0, 0);
                g1.setColor(255, 255, 255);
                // blinkTick cycles 0 to 6, so the arrows show for 3 of every 7 frames.
                if (blinkTick >= 6)
                    blinkTick = 0;
                else
                    blinkTick++;
                if (blinkTick < 3) {
                    drawTriangle( g1, (screenWidth >> 1) + 40, screenHeight - 22, -1);
                    drawTriangle( g1, (screenWidth >> 1) - 40, screenHeight - 22, 1);
                }
                g1.setColor(255, 0, 0);
                g1.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
                drawOutlinedText(g1, menuLabels[menuIndex], (screenWidth >> 1), screenHeight - 10, Graphics.HCENTER | Graphics.BOTTOM);
                break;
            case 101: // 加载界面
                // Frees the menu and splash images before stage images are read, then runs one
                // loading step per frame.
                coverImage = null;
                splashImage = null;
                logoImage=null;
                System.gc();
                clearScreen(g1);
                loadImages();
                g1.setColor(255, 255, 255);
                g1.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
                g1.drawString("加载中", 40, 100, 0);
                g1.setColor(255, 255, 0);
                g1.drawRect(35, 125, 109, 6);
                g1.setColor(255, 66, 0);
                // The bar grows 10 pixels per finished step. At 10 it is full, loadStep is reset
                // for the next pass, and the intro starts.
                if (loadStep == 10) {
                    g1.fillRect(36, 126, 108, 5);
                    loadStep=0;
                    state = 103;
                }
                else
                    g1.fillRect(36, 126, 10 * loadStep, 5);
                break;
            case 102:
                // Stage 1 plays track 1 and stage 2 track 2, with level1Loaded standing for the
                // stage.
                if(level1Loaded)
                    playMusic(1);
                else
                    playMusic(2);
                // Entry slide: the plane moves in 5 pixels per frame from x 0 with input locked
                // until x passes 45, ten frames in all.
                if (playerX <= 45 && introEntering) {
                    inputLocked = true;
                    playerX += 5;
                } else {
                    introEntering = false;
                    inputLocked = false;
                }
                // While key 9 is held the charge grows by 2 per frame; reaching 50 clamps it and
                // ends charging, so a full charge from 0 takes 25 frames.
                if (specialEffect) {
                    if (specialCharge >= 50) {
                        specialCharge = 50;
                        specialEffect = false;
                    } else
                        specialCharge += 2;
                } 
                // Order matters: movement first, then the background and enemies, then the plane
                // and its special, then the shots so impact images land on top, and the HUD last.
                updatePlayerMove();
                drawBackground(g1);
                if((!boss1Active)&&(!boss2Active))
                {
                    // The waves are drawn before their bullets, so bullets appear over the
                    // enemies.
                    drawFixedEnemies(g1);
                    drawEnemies(g1, spawnsA, spawnBulletsA, 10, getHeight() - 20);
                    drawEnemies(g1, spawnsB, spawnBulletsB, 10, getHeight() - 20);
                    drawEnemyGroup(g1);
                    drawFixedEnemyBullets(g1);
                    drawEnemyBulletList(g1, spawnBulletsA);
                    drawEnemyBulletList(g1, spawnBulletsB);	
                }
                else
                {
                    drawBoss(g1, 5, 128, 0, getHeight() - 64);
                    drawBossAttack(g1);
                }	
                // The plane stays visible for the first four death frames and is hidden from frame
                // 4 on.
                if (deathAnim < 4) {
                    if (!transforming) {
                        if(isType1)
                        {
                                drawType1Player(g1);
                                drawSkill(g1);
                        }
                        else
                            drawType2Player(g1);
                    } else {
                        drawTransformAnim(g1);
                    }
                }
                drawBullets(g1);
                drawEffect(g1);
                drawHud(g1);
                drawScorePopups(g1);
                // Death plays explosion frames 0 to 9 at the plane, where 0 and 9 draw nothing,
                // and then switches to the game-over screen.
                if (health <= 0) {
                    playerDead=true;
                }
                if(playerDead)
                {drawExplosion(g1, playerX, playerY, deathAnim);
                deathAnim++;
                if (deathAnim > 9) {
                    state = 105;
                    deathAnim = 0;
                }}
                break;
            // Stage intro: letterbox bars, passing streaks, two portraits sliding in, the briefing
            // typed out, then the plane flying off behind a wipe into play. drawBackground also
            // moves scrollX here, and resetGame sets it back to 0 before play.
            case 103://开场
                try
                {drawBackground(g1);
                g1.setColor(2,2,56);
                g1.fillRect(0, 0, 176, 46);
                g1.fillRect(0, 158, 176, 50);
                g1.setColor(2,243,248);	
                
                // A streak that has passed the left edge gets a fresh offset of 0 to 139 and comes
                // in again from the right.
                for(int i=0;i<10;i++)
                {if(starField[i][1]+screenWidth+8<0)
                {starField[i][1]=Math.abs(random.nextInt())%140;}	
                g1.drawLine(starField[i][1]+getWidth(), starField[i][0], starField[i][1]+getWidth()+26, starField[i][0]);
                starField[i][1]=starField[i][1]-26;}	
                g1.drawImage(playerFrames[0], playerX, playerY, 0);
                // After 10 waiting frames the enemy portrait slides right 10 pixels per frame to x
                // 8. Then the player's portrait slides left from 230 to 135, which sets introDone.
                if (introTimer == 10) {
                    g1.drawImage(enemyHeadImage, introHeadX, 14, 0);
                    introHeadX = introHeadX + 10;if(introHeadX>8 )introHeadX=8;
                    if (introHeadX == 8) {
                        g1.drawImage(playerHeadImage, introRoleX, 172, 0);
                        introRoleX = introRoleX - 10;
                        if (introRoleX < 135)
                        {introRoleX=135;introDone = true;}
                    }
                } else
                    introTimer++;
                if (introDone) {
                    textRevealCount++;

                    // One step per frame, capped at twice the text length: 36 for 18 characters.
                    if(textRevealCount> (level1Loaded?introLinesStage1.length*2:introLinesStage2.length*2))
                        textRevealCount= level1Loaded?introLinesStage1.length*2:introLinesStage2.length*2;
                    // While the text is still running the plane does not move; the break leaves
                    // the switch.
                    if (textDone == false) {
                        textDone = drawIntroText(g1, textRevealCount);
                        break;
                    }
                    // Once the plane is past the right edge the wipe runs, and play begins when
                    // the wipe has covered the screen.
                    if (playerX > screenWidth) {
                        if( wipeTransition(g1, true))
                        {resetGame();
                        state=102;}
                        break;
                    }
                    // After the text, the plane flies off 10 pixels per frame.
                    playerX += 10;
                }
            }catch (Exception e) {
                e.printStackTrace();
            }

                break;
            case 105: // 结束界面
                // Shown until a key restarts the game through loading.
                g1.drawImage(endImage, (screenWidth - endImage.getWidth()) / 2, (screenHeight - endImage.getHeight()) / 2, 0);
                break;
            case 106: // 胜利界面
                g1.drawImage(winImage, (screenWidth - winImage.getWidth()) / 2, (screenHeight - winImage.getHeight()) / 2, 0);
                break;
        }
        updateMusic();
    }
    /**
     * Negative codes are the navigation keys. Releases are ignored while bossHp is 0 or less, so
     * held flags stay as they were through the boss death.
     */
    public final void keyReleased(int keyCode) {
        if (bossHp > 0) {
            switch (keyCode) {
                case -1: // 上
                case KEY_NUM2:
                    upHeld = false;
                    break;
                case -2: // 下
                case KEY_NUM8:
                    downHeld = false;
                    break;
                case -3: // 左
                case KEY_NUM4:
                    leftHeld = false;
                    break;
                case -4: // 右
                case KEY_NUM6:
                    rightHeld = false;
                    break;
                case KEY_NUM3: // 攻击
                    firing = false;
                    break;
                case KEY_NUM9:
                    specialEffect = false;
                    break;
            }
        }
    }    
    /**
     * Moves the plane by moveSpeed for each held direction and clamps it to the screen. The bottom
     * and right limits use the stage's plane size: 39 and 45 in the first stage, 34 and 40 in the
     * second.
     */
    public final void updatePlayerMove() {
        if (upHeld) {
            playerY -= moveSpeed;
            if (playerY < 0)
                playerY = 0;
        }
        if (downHeld) {
            playerY += moveSpeed;
            if (playerY > screenHeight - (level1Loaded ? 39 : 34))
                playerY = screenHeight - (level1Loaded ? 39 : 34);
        }
        if (leftHeld) {
            playerX -= moveSpeed;
            if (playerX < 0)
                playerX = 0;
        }
        if (rightHeld) {
            playerX += moveSpeed;
            if (playerX + (level1Loaded ? 45 : 40) > this.getWidth())
                playerX = this.getWidth() - (level1Loaded ? 45 : 40);
        }
    }
    

    /**
     * Puts play back to its start: scroll, health, score, boss hit points and the intro counters,
     * with the plane at 0, 60 ready for the entry slide. The enemy tables, bullet pools, form and
     * stage are left as they are.
     */
    private void resetGame() {
        // 初始化游戏相关控制变量
        endTimer = 12;
        introTimer = 0;
        stageEnd = false;
        endTimer = 0;
        deathPhase = 0;
        bossHp = 600;
        menuIndex = 1;
        minMenuIndex = 1;
        scrollX = 0;
        health = 400;
        textRevealCount = 0;
        paused = false;
        endTimer = 0;
        score = 0;
        introTimer = 0;
        introHeadX = -60;
        introRoleX = 230;
        introDone = false;
        textDone = false;
        playerDead = false;
        stageEnd = false;
        playerX = 0;
        playerY = 60;
        boss1Active = false;
        boss2Active = false;
        introEntering = true;
        firing = false;
        specialActive = false;
    }
    /**
     * Handles one key press for the current state; held keys are cleared again by keyReleased.
     */
    public final void keyPressed(int keyCode) {
        if (inputLocked)
            return;
        // Keys are ignored while bossHp is 0 or below, as during the boss death.
        if (bossHp <= 0) return;
        switch (state) {
            // Any key skips the rest of either splash screen.
            case -10: // 启动界面
                state = 2;
                elapsed = 0; nowTime=0;splashTimerStart= true;
                splashImage = null;System.gc();
                break;
            case 2: // 启动界面
                state = 100;
                elapsed = 0; nowTime=0;splashTimerStart= true;
                logoImage = null;System.gc();
                break;
            case 5:
                switch (keyCode) {
                    case -3: // 左
                    case -4: // 右
                        // Left or right toggles sound. The left soft key keeps the choice, and the
                        // right soft key restores soundOnDefault.
                        soundOn = !soundOn;

                        break;
                    case -6: // 左软键
                        state = 100;
                        break;
                    case -7: // 右软键
                        soundOn = soundOnDefault;
                        state = 100;
                        break;
                }
                break;
            case 6: // 帮助界面
                switch (keyCode) {
                    // The left soft key also scrolls down. 12 is the most, which leaves the last
                    // 11 of the 23 lines on screen.
                    case -6: // 左软键
                    case -2:
                        // 向下滚动
                        if (helpScroll < 12) {
                            helpScroll++;
                        }
                        break;
                    case -1:
                        // 向上滚动
                        if (helpScroll > 0) {
                            helpScroll--;
                        }
                        break;
                    case -7: // 右软键
                        state = 100;
                        break;
                }
                break;
            case 7: // 关于界面
                if (keyCode == -7) {
                    aboutPage = 0;
                    state = 100;
                }
                // Up and down move between the two about pages, clamped to 0 and 1.
                if(keyCode == -1){
                    aboutPage--;
                    if(aboutPage <= 0){
                        aboutPage = 0;
                    }
                }
                if(keyCode == -2){
                    aboutPage++;
                    if(aboutPage >= 1){
                        aboutPage = 1;
                        return;
                    }
                }
                break;
            case 100:
                switch (keyCode) {
                    case -4 :
                    case -2:
                        // menuIndex runs from minMenuIndex to 5. minMenuIndex is 0 only after
                        // leaving play with the left soft key, which makes entry 0 reachable;
                        // entry 0 returns to state 102 without a reset.
                        if (menuIndex < 5)
                            menuIndex++;
                        break;
                    case -3 :
                    case -1:
                        if (menuIndex > minMenuIndex)
                            menuIndex--;
                        break;
                    case -6:
                        // Entry 1 restarts play through loading; resetGame also puts the menu back
                        // on entry 1 and hides entry 0.
                        switch (menuIndex) {
                            case 0:
                                state = 102;
                                break;
                            case 1:
                                state = 101;
                                resetGame();
                                break;
                            case 2:
                                state = 5;
                                break;
                            case 3:
                                state = 6;
                                break;
                            case 4:
                                state = 7;
                                break;
                            case 5:
                                midlet.notifyDestroyed();
                                break;
                        }
                        break;
                }
                break;
            case 102:
                if (!playerDead) {
                    switch (keyCode) {
                        // The game is kept as it is: menu entry 0 is selected and made reachable,
                        // so play can carry on from the same frame.
                        case -6:
                            state = 100;
                            stopMusic();
                            menuIndex = 0;
                            minMenuIndex = 0;
                            break;
                        case -5:
                        case KEY_NUM1:
                            // Starts a transform unless one is running. The background stops until
                            // drawTransformAnim sets the new form's speed.
                            if (!transforming) {
                                transforming = true;
                                scrollSpeed =0;
                            }
                            break;
                        case -2:
                        case KEY_NUM8:
                            downHeld = true;
                            break;
                        case -1:
                        case KEY_NUM2:
                            upHeld = true;
                            break;
                        case -4:
                        case KEY_NUM6:
                            rightHeld = true;
                            break;
                        case -3:
                        case KEY_NUM4:
                            leftHeld = true;
                            break;
                        case KEY_NUM3:
                            // Firing is refused during a transform, and drawTransformAnim clears
                            // it there anyway.
                            if (!transforming)
                                firing = true;
                            break;
                        case KEY_NUM5:
                            // The special needs the first form and a charge of exactly 50;
                            // drawSkill then plays it.
                            if (!transforming&&isType1) {
                                if (specialCharge == 50) {
                                    specialActive = true;
                                    skillState=0;
                                    specialCharge = 0; 
                                             
                                }
                            }
                            break;
                        case KEY_NUM9:
                            // Charging starts only when no special is playing and the charge is
                            // not yet full.
                            if (!specialActive&& specialCharge < 50) {
                                specialEffect = true;
                            }
                            break;
                    }
                }
                break;

            case 103:
                // Any key skips the intro straight into play.
                resetGame();
                state = 102;
                break;
                case 105: // 结束界面
                case 106: // 胜利界面
                // Restarting from game over or win goes back through loading. levelLoaded is
                // already true, so only steps 7 to 9 run.
                bossHp = 1000;
                scrollX = 0;
                health = 400;
                textRevealCount = 0;
                endTimer = 0;
                score = 0;
                introTimer = 0;
                introHeadX = -60;
                introRoleX = 230;
                introDone = false;
                playerDead = false;
                playerX = 0;
                playerY = 40;
                stopMusic();
                menuIndex = 1;
                minMenuIndex = 1;
                resetGame();
                state = 101;
                // Clears every pool so no shots from the finished game remain.
                resetBullets();
                break;
        }
    }
    /**
     * If the canvas is hidden during play, the game drops to the menu; any other state is kept.
     */
    public final void hideNotify() {
        if (state == 102) {
            state = 100;
        }
    }
    /**
     * Same motion and hit rules as drawEnemyBulletList, applied to enemyBullets; here the sprite
     * is drawn at the stored y without the 4-pixel lift.
     */
    public final void drawFixedEnemyBullets(Graphics g) {
        for (int i = 0; i < enemyBullets.length; i++) {
            if (enemyBullets[i][2] == 1) {
                g.drawImage(enemyBulletImages[enemyBullets[i][3]], enemyBullets[i][0] - scrollX, enemyBullets[i][1], 0);
                if (enemyBullets[i][3] >= enemyBulletImages.length - 1) {
                    enemyBullets[i][3] = 3;
                } else {
                    enemyBullets[i][3]++;
                }
                if (enemyBullets[i][3] > 2) {
                    enemyBullets[i][0] = enemyBullets[i][0] - 8;
                }
                if (hitsPlayer(enemyBullets[i][0], enemyBullets[i][1], 1, 1)) {
                    enemyBullets[i][2] = 0;
                    health -= 10;
                    hitFlash=true;

                }
                if (enemyBullets[i][0] - scrollX + 11 < 0 || enemyBullets[i][0] - scrollX > getWidth() || enemyBullets[i][1] + 4 < 0 || enemyBullets[i][1] > getHeight()) {
                    enemyBullets[i][2] = 0;
                }
            }
        }
    }
    /**
     * Tests a box against the plane, 40 by 24 in the first form and 37 by 30 in the second; it
     * returns false while the player is dead. Outside boss mode x is a world X shifted by scrollX,
     * and the box must lie strictly inside the plane. In boss mode x is used as given, and the
     * test is for a band whose right end passes the plane's right edge and whose top and bottom
     * enclose the plane.
     */
    public final boolean hitsPlayer(int x, int y, int w, int h) {
            int type1w=40;
            int type1h=24;
            int type2w=37;
            int type2h=30;
            int playerW = isType1 ? type1w : type2w;
            int playerH = isType1 ? type1h : type2h;
    
            if (!boss1Active && !boss2Active) {
                if ((x - scrollX + w < playerX + playerW) && (x - scrollX > playerX) && (y > playerY) && (y + h < playerY + playerH)) {
                    if (!playerDead) {
                        return true;
                    }
                }
            } else {
                if ((x + w > playerX + playerW) && (y < playerY) && (y + h > playerY + playerH)) {
                    if (!playerDead) {
                        return true;
                    }
                }
            }
            return false;
        }
    /**
     * Tests the boss box against a larger player box, 50 by 35 or 47 by 41 by form: true when the
     * boss box strictly contains that box's bottom-right corner. It returns false while the player
     * is dead.
     */
    public final boolean hitsBoss(int bossX, int bossY, int bw, int bh) {
            int type1w=50;
            int type1h=35;
            int type2w=47;
            int type2h=41;
            int playerW = isType1 ? type1w : type2w;
            int playerH = isType1 ? type1h : type2h;
            
            if ((bossX + bw > playerX + playerW)
                    && (bossX < playerX + playerW) && (bossY < playerY + playerH)
                    && (bossY + bh > playerY + playerH)) {
                if (!playerDead) {
                    return true;
                }
            }
            return false;
    }
    /**
     * Draws the briefing up to steps, using character i/2 for step i, nine per row 14 pixels apart
     * from x 42, y 14; character 10 sits at x 56, y 28. Once every step is shown it counts
     * endTimer: for 20 calls it also draws the reply line at y 172, and the 21st call returns true
     * to end the text.
     */
    public final boolean drawIntroText(Graphics g, int steps) {
        String[] text =level1Loaded?introLinesStage1:introLinesStage2;
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.setColor(255, 255, 255);
        for (int i = 0; i < steps; i++) {
            g.drawString(text[i / 2], 42 + i / 2 % 9 * 14, 14 + i / 2 / 9 * 14, 0);
        }
        if (steps == (level1Loaded?introLinesStage1.length*2:introLinesStage2.length*2)) {
            endTimer = endTimer + 1;
            if (endTimer > 20) {
                endTimer = 20;
                return true;
            } else {
                for (int i = 0; i < 20; i++) {
                    g.drawString(endingLines[i / 2], 10 + i / 2 % 9 * 14, 172 + i / 2 / 9 * 14, 0);
                }
                return false;
            }
        } else {
            return false;
        }
    }
    /**
     * Draws the text in black one pixel left, right, above and below the final spot, then in white
     * at x+1, giving a black outline. Any colour set before the call is replaced.
     */
    private void drawOutlinedText(Graphics g, String text, int x, int y, int anchor) {
        g.setColor(0, 0, 0);
        g.drawString(text, x, y, anchor);
        g.drawString(text, x + 2, y, anchor);
        g.drawString(text, x + 1, y - 1, anchor);
        g.drawString(text, x + 1, y + 1, anchor);
        g.setColor(255, 255, 255);
        g.drawString(text, x + 1, y, anchor);
    }
}
