/*
 * Runs a full-screen side-scrolling fighting game inside a 120 by 120 play area centred on the
 * display. paint() is a state machine keyed on screenState: it draws the splash, title, menus,
 * stage intros, battle waves, stage exits, curtains, game over and the ending, and it moves to the
 * next state once a screen's condition is met. Each battle frame copies the pre-drawn stage
 * backdrop from backImage and draws the HUD. drawBattleFrame then draws enemies and player lane by
 * lane. drawEnemy and drawPlayer advance their own state machines as they draw, so drawing a frame
 * and stepping the game are the same act. keyPressed changes screenState, the menu cursors, and
 * the player's state, facing and moveDirection, and drawPlayer carries the action out over later
 * frames. Most game state sits in static fields shared by these methods, and each wave starts with
 * initEnemies, which replaces the per-enemy arrays that drawEnemy, chooseEnemyAction and the
 * player's hit tests index.
 */
package game;

import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Sprite positions are play-area coordinates from 0 to 120. Each draw to the screen adds offsetX
 * and offsetY, while draws into backGraphics use the coordinates unshifted, because the back
 * buffer itself is blitted at the offset.
 */
public class BattleCanvas extends FullCanvas {
    //音效
    byte[] sfxBlock = { 2,74,58,64,4,0,7,28,-126,-75,0 };
    /**
     * With sfxBlock above, these are tone-format byte sequences handed to Sound with FORMAT_TONE.
     * The first four build sounds[0] to sounds[3] in this order. introSound becomes a new Sound
     * each time the intro screen is entered.
     */
    byte[] sfxPunch = { 2,74,58,64,4,0,7,28,-125,117,0 };
    byte[] sfxKick = { 2,74,58,64,4,0,7,28,-126,101,0 };
    byte[] sfxSelect = { 2,74,58,64,4,0,5,28,69,32,0 };
    byte[] introSound = { 2,74,58,64,4,0,23,28,-126,-75,45,83,21,51,83,85,55,84,-111,-87,54,-128,0 };

    Sound bgmSound;
    /**
     * Indexed by playSound. 0 plays on each player swing, and 1 plays when a swing or an enemy
     * blow connects. 2 plays on the second charge frame of either special and on left/right volume
     * changes. 3 plays on the sweep frames of the specials and on stagger frames of an enemy whose
     * enemyFacing is 1.
     */
    Sound[] sounds=new Sound[4];

    /**
     * Off-screen 120 by 120 image holding the stage backdrop and the HUD frame. drawStageMap,
     * drawHudPanel, clearBackBuffer and the ending screen draw into it, and drawBackBuffer copies
     * it to the centre of the screen on each battle frame.
     */
    static Graphics backGraphics=null;
    static Image backImage=null;
    /**
     * Drawn only for enemies whose enemyType is 3. badgeImage goes beside a standing or walking
     * enemy with enemyFacing 1, and the flipped one with enemyFacing 0. The two are swapped on the
     * wind-up frame of that enemy's attack.
     */
    Image badgeImage=null;
    Image badgeImageFlipped=null;
    /**
     * Set to true by the last entry of the main menu and of the pause menu; this class never sets
     * it back to false.
     */
    static volatile boolean quitRequested=false;
    /**
     * Checked by playSound before each effect, and toggled from the settings screen and the pause
     * menu. The intro tune started in paint plays whatever its value.
     */
    static boolean soundOn=true;
    /**
     * Impact marks drawn on the player when an enemy blow lands. Index 0 marks a blow from an
     * enemy with enemyFacing 1 and is drawn 10 pixels right of the player. Index 1 marks
     * enemyFacing 0 and is drawn 10 pixels left.
     */
    Image []effectImages=null;
    /**
     * Drawn twice on each sweep frame of special A, once at y 0x40 and once at y 80, and moved 25
     * pixels per frame across the play area.
     */
    Image weaponImage=null;
    /**
     * Shared by every enemy set for the aftermath of a special. Entries 0 and 1 alternate during
     * state 11, and entry 2 (enemyFacing 1) or entry 3 (enemyFacing 0) is shown for the single
     * frame of state 12.
     */
    Image[] staggerImages=null;
    /**
     * Only the value 4 changes play: it doubles weak and heavy hit damage, sets knockdownStep to 16
     * and makes specials free. Leaving the title resets any other value to 0.
     */
    static int difficulty=0;
    static int deadCount=0;
    /**
     * 1 while paused. paint still runs the current screen once and then overlays the pause label
     * and clears needsRepaint. The pause menu key in keyPressed works only while this is 0.
     */
    static int pauseState=0;
    /**
     * Counts the enemies struck by the current player swing, so that sound 1 plays once per swing
     * however many connect. It is reset after each use and when an attack key is pressed.
     */
    static int hitCount=0;
    /**
     * Kept between 2 and 5 by the settings screen, starting at 3. Gain is 51 times the level, so 5
     * gives 255 and 3 gives 153. The settings screen draws volumeLevel-1 bars.
     */
    int volumeLevel=3;
    int stageIndex=0;
    int reservedCounter=0;
    /**
     * Display size, read once in the constructor. Full-screen fills, the centring offsets, the
     * curtains and the stage titles use it.
     */
    int  screenWidth;
    int  screenHeight;
    /**
     * Player health, measured in pixels of HUD bar width. 43 is full and matches the 43-pixel slot
     * drawn by drawHudPanel. Enemy blows subtract their enemyDamage and special B costs 3.
     * drawHealthBar switches to game over once health is 0 or less. It is refilled to 43 by the
     * title screen, by abandoning a game and at the end of each stage-exit walk.
     */
    static int healthBar=43;
    /**
     * Special charges, shown as filled HUD slots. Earned charges are capped at 5, which matches
     * the five slots drawn by drawHudPanel. It is set to 2 by the title screen and by abandoning a
     * game.
     */
    static int specialCount=2;
    /**
     * Kill progress toward the next charge. Each enemy that dies with 0 or less health adds 8, and
     * at 48 (the sixth kill) a charge is added and this returns to 0. It changes only in steps of
     * 8 from 0, so the equality test at 48 is met on every sixth kill.
     */
    static int specialProgress=0;
    /**
     * Gate for both specials: keyPressed starts one only when this equals
     * PLAYER_COMMAND_MAX_DELAY. A finished special sets it to 0, and drawPlayer adds 1 per call
     * clamped at 10, so the next special needs ten more player draws. Example: a special ending at
     * a given frame leaves 0, and after ten later battle frames it is 10 again.
     */
    int actionCooldown=PLAYER_COMMAND_MAX_DELAY;
    /**
     * Top-left corner of the centred play area. On a 128 by 128 screen both are 4. The value is
     * negative when the display is smaller than 120 pixels.
     */
    static int offsetX;
    static int offsetY;

    
    /**
     * Nine player sprites per direction: /k0 to /k8 are used when playerFacing is 1 and /l0 to /l8
     * when it is 0. drawPlayer uses 0 to stand, 1 for the step, 2 for the weak swing, 3 for
     * wind-up and 4 for strike. It uses 5 while hurt, 6 for knockback and 7 while down. Index 8 is
     * a second sprite drawn beside poses 0, 1 and 2.
     */
    static Image [] playerLeftImages=null;
    static Image [] playerRightImages=null;
    /**
     * Slash marks drawn in front of the heavy attack's strike frames and in front of a type-3
     * enemy's strike. The left image goes with facing 1 and is drawn 23 to 28 pixels to the left,
     * the right image with facing 0.
     */
    static Image effectLeftImage=null;
    static Image effectRightImage=null;
    /**
     * The two 14-frame enemy sprite sets that a stage loads from /a, /b or /d. Which file set goes
     * into which array differs by stage. Each wave screen passes one array per enemy slot to
     * drawBattleFrame. Both arrays are replaced by empty ones at the end of a stage and on game
     * over or abandon, and refilled by the next loader.
     */
    static Image []frontFrames=null;
    static Image []backFrames=null;

    /**
     * Parallel per-enemy arrays. initEnemies recreates all of them together, with one entry per
     * enemy of the current wave, and index i in each describes the same enemy. enemyState selects
     * drawEnemy's branch, enemyAlive drops to 0 after the death blink, and enemyY holds a lane
     * value of 0x40, 0x48 or 0x50, or 200 once the enemy is removed.
     */
    static int[] enemyHealth;
    static int[] enemyAlive;
    static int[] enemyX;
    static int[] enemyY;
    static int[] enemyDamage;
    static int[] enemyFacing;
    static int[] enemyState;
    static int[] enemyAnimFrame;
    /**
     * Frame counter within an enemy attack. At 0 the enemy shows the wind-up. At 1 it shows the
     * strike, the only frame that can hurt the player. At 2 it holds the strike, and then the
     * counter returns to 0 and a new action is picked.
     */
    static int[] enemyAttackTimer;
    /**
     * Shared counter with several roles. Each weak hit adds 1, and the third sends the enemy into
     * knockdown. A heavy hit or the special freeze sets it to 4, which also blocks weak hits,
     * since those need 3 or less. States 6 and 7 count it down to -2 before the enemy stands up.
     */
    static int[] enemyTimer;
    /**
     * Reused by several states. In state 1 it records that the lane change began on 0x40. In state
     * 5 it counts frames since the last weak hit, and 8 ends the stun. In state 100 it counts
     * blink frames up to 6.
     */
    static int[] enemyFlag;
    /**
     * Type 3 adds the badge and slash sprites and makes each landed blow add 3 to hitStunCount.
     * chooseEnemyAction also tests for type 0. Other type values differ only through the health
     * and damage a wave gives them.
     */
    static int[] enemyType;
    
    /**
     * Three images drawn over each frozen enemy on frames 5, 6 and 7 of special B, raised 0, 10
     * and 30 pixels.
     */
    Image []itemImages=null;
    /**
     * Highlighted row of the pause menu (0 to 4) and of the quit-confirm screen (0 or 1). It is
     * set back to 0 when a choice leaves either screen.
     */
    int menuSelection=0;
    Random random;
    /**
     * Distance an enemy is pushed, twice, in knockdown state 6. It is fixed when the player leaves
     * the title screen: 8 normally, 16 when difficulty is 4.
     */
    static int knockdownStep=8;
    static int reservedFlag=0;

    /**
     * Player action state read by drawPlayer. The values are 0 stand, 1 walk or lane change, 2
     * knockback, 3 hurt, 4 weak attack and 5 heavy attack. 10 is the automatic walk out of a
     * cleared stage, 22 is down, and 61 and 62 are specials A and B.
     */
    static int playerState=0;
    /**
     * 1 faces left, toward lower x, and 0 faces right. A landed enemy blow turns the player toward
     * the attacker.
     */
    static int playerFacing=0;
    /**
     * Play-area x of the sprite's bottom centre. A stage-exit walk ends once it reaches 0x82
     * (130), and drawCurtainClose puts it back to 50 for the next stage.
     */
    static int playerX=50;
    /**
     * Lane of the player's feet: 0x40 is the upper lane and 0x50 the lower. It is 0x48 for the one
     * frame between a lane key and drawPlayer's move. drawBattleFrame sorts by it, and blows in
     * either direction connect only when enemy and player hold the exact same value.
     */
    static int playerY=0x40;
    final static int PLAYER_COMMAND_MAX_DELAY=10;
    /**
     * Sub-step within the current player state. It alternates 0 and 1 while walking, is 0 or 1
     * during the weak attack, and counts from 0 to 4 through the heavy attack.
     */
    static int stateSubtick=0;
    /**
     * Frame index of the running special: 0 to 12 for A and 0 to 8 for B. The last frame sets it
     * to -1, so the increment after the switch leaves it at 0 for the next special.
     */
    static int attackFrame=0;
    /**
     * Count of enemy blows taken since the last knockdown: +1 per blow, or +3 from a type-3 enemy.
     * Leaving the hurt state without a knockdown keeps the count. At 3 or more the hurt state
     * turns into knockback, and the down state counts it back to 0.
     */
    static int hitStunCount=0;
    /**
     * Which walk or lane key was pressed last, stored as the keyCode of its non-digit key: -3
     * left, -4 right, -1 up, -2 down. drawPlayer's state 1 reads it to decide what to move.
     */
    static int moveDirection=0;
    /**
     * Frames left in hurt state 3; each landed enemy blow sets it to 3.
     */
    static int hurtTimer=0;
    
    /**
     * Grows by 8 pixels per frame during the curtain and opening animations, and is set back to 0
     * when the animation hands over to its next state.
     */
    static int curtainHeight=0;
    /**
     * Has two uses. It is a frame counter for the splash, intro and ending scroll. It also holds
     * the saved screenState that the controls screen and the pause menu return to. Battle keys
     * open the pause menu only while it is 0, so a value already saved is not overwritten.
     */
    static int stateCounter=0;
    /**
     * Selects the branch of paint and keyPressed, starting at the splash (-2). Main flow: -2, -1
     * and 0 intro, then 1 title and 2 main menu. Starting a game runs 190, 1117, 51 and 52. Waves
     * are 6-8, 11-13, 18-20, 23-25 and 30-32, walk-outs are 9, 14, 21, 26 and 49, and curtains are
     * 10, 15, 22, 27 and 98. Title/loader pairs are 110/112, 115/116, 122/123 and 127/128. Then
     * come ending 99 and 100, game over 50 and the wait screen 60.
     */
    static int screenState=-2;
    /**
     * Set to true by animating screens and drawing helpers. The title and the menus do not set it,
     * and keyPressed calls repaint for them instead. The pause overlay sets it to false. It is not
     * read anywhere in this class.
     */
    static volatile boolean needsRepaint=true;
    /**
     * Highlighted row: 0 to 4 on the main menu and 1 to 3 on the settings screen.
     */
    static int menuCursor=0;

    /**
     * Reads the screen size, creates the back buffer and loads every player, effect and item image
     * plus the four effect sounds. Stage backdrops and enemy sprite sets are left to the stage
     * loaders in paint. Any exception ends loading silently, so fields assigned after the failing
     * step stay null.
     */
    public BattleCanvas(){
        try{
            System.gc();
            screenWidth=  getWidth();
            screenHeight=    getHeight();
            backImage=    Image.createImage(120, 120);
            backGraphics=    backImage.getGraphics();
            random=    new Random();
            offsetX=    (screenWidth-120) / 2 ;    /*左右居中*/
            offsetY=    (screenHeight-120) / 2;                       /*上下居中*/
            // Fourteen frames per set: seven poses for each enemy facing.
            backFrames=    new Image [14];                               /*分解的图片数组*/
            frontFrames=new Image [14];
            System.gc();
                        playerLeftImages=             new Image[9];
                        playerRightImages=new Image[9];
                        for (int i=0;i<playerLeftImages.length;i++){
                            playerLeftImages[i]=               Image.createImage("/k"+i+     ".png" );
                            playerRightImages[i]= Image.createImage("/l"+i+     ".png" );
                        }
                sounds[0] = new Sound(sfxBlock, Sound.FORMAT_TONE);
                sounds[0].setGain(51 * this.volumeLevel);
                sounds[1] = new Sound(sfxPunch, Sound.FORMAT_TONE);
                sounds[1].setGain(51 * this.volumeLevel);
                sounds[2] = new Sound(sfxKick, Sound.FORMAT_TONE);
                sounds[2].setGain(51 * this.volumeLevel);
                sounds[3] = new Sound(sfxSelect, Sound.FORMAT_TONE);
                sounds[3].setGain(51 * this.volumeLevel);
                this.effectLeftImage=Image.createImage("/z1.png");
                this.effectRightImage=Image.createImage("/z2.png");
        this.badgeImage=    Image.createImage("/c.png"  );
        this.badgeImageFlipped=    Image.createImage("/cr.png"  );
        this.weaponImage =Image.createImage("/f3.png");
        staggerImages=new Image[4];
        staggerImages[0]=    Image.createImage("/f1.png"  );
        staggerImages[1]=    Image.createImage("/f1r.png"  );
        staggerImages[2]=    Image.createImage("/f2.png"  );
        staggerImages[3]=    Image.createImage("/f2r.png"  );

        itemImages=new Image[3];
        itemImages[0]=    Image.createImage("/m1.png"    );
                itemImages[1]=Image.createImage("/m2.png"  );
                itemImages[2]=Image.createImage("/m3.png"  );
                        this.effectImages=new Image[2];
        this.effectImages[0]=    Image.createImage("/p.png"  );
        this.effectImages[1]=    Image.createImage("/pr.png"  );
                laneY=            new int[5];
                System.gc();
        }
        catch(Exception ex){}
    }

    /**
     * Draws one frame for the current screenState and performs that screen's step, so each call
     * moves the game forward. An exception anywhere in the switch is caught and skips the rest of
     * that frame's work. After the switch, a paused game gets the pause label drawn over whatever
     * this frame produced.
     */
    public void paint(Graphics graphics){
        try{
                switch(screenState){
                        // Splash screen, held for 15 paints by counting stateCounter, which is set
                        // back to 0 for the next screen's count.
                        case -2:
							graphics.setClip(0,0,screenWidth,screenHeight);
                            graphics.setColor(0xffffff);
                            graphics.fillRect(0,0,screenWidth,screenHeight);
							graphics.drawImage(Image.createImage("/40logo.png") , screenWidth / 2 , screenHeight / 2 , Graphics.VCENTER | Graphics.HCENTER);
							++stateCounter;
							if(stateCounter == 15){
								stateCounter=0;
								screenState=-1;
		                            
	                        }
	                        needsRepaint=true;
							break;
						// Plays the intro tune once at gain 250, then falls through to draw the
						// intro screen in the same paint. This tune does not check soundOn.
						case -1:
							  Sound sound;
							  sound = new Sound(introSound, Sound.FORMAT_TONE);
							  sound.setGain(250);
							  sound.play(1);
							  screenState=0;
							  /* 继续绘制开场画面 */
						case 0:
                            graphics.setClip(0,0,screenWidth,screenHeight);
                            graphics.setColor(0);
                            graphics.fillRect(0,0,screenWidth,screenHeight);
                            graphics.setColor(0xffffff);
							graphics.drawImage(Image.createImage("/g2.png") , screenWidth / 2 , 20+offsetY , Graphics.HCENTER | Graphics.TOP);
                            graphics.drawString("acme + sample" , screenWidth / 2 , screenHeight / 2+10+offsetY , Graphics.HCENTER | Graphics.TOP);
                            graphics.drawString("Presents" , screenWidth / 2 , screenHeight / 2+25+offsetY , Graphics.HCENTER | Graphics.TOP);
                            ++stateCounter;
                            if(stateCounter == 15){
                                stateCounter=0;
								screenState=1;
		                            
	                        }
	                        needsRepaint=true;
                            break;
                        // Title screen. Drawing it also resets health to 43, charges to 2, charge
                        // progress to 0 and playerState to 0, so a game reached from here starts
                        // fresh. It does not set needsRepaint; the screen stays until confirm in
                        // keyPressed moves on to the menu.
                        case 1:
                            screenState=1843;
                            graphics.setColor(0);
                            graphics.fillRect(0,0,screenWidth,screenHeight);
                            healthBar=43;
                            specialCount=2;
                            specialProgress=0;
                            playerState=0;
                            graphics.setColor(0xFF0000);
                            // Title card made of nested filled rectangles, each inset from the one
                            // before, inside the upper 108 pixels of the play area, above the
                            // soft-key label.
                            graphics.fillRect(0+offsetX, 0+offsetY, 120, 120-12);
                            graphics.setColor(0X000000);
                            graphics.fillRect(2+offsetX, 2+offsetY, 116, 120-16);
                            graphics.setColor(0xFF0000);
                            graphics.fillRect(3+offsetX, 3+offsetY, 114, 102);
                            graphics.setColor(0XDBDBAB);
                            graphics.fillRect(5+offsetX, 5+offsetY, 110, 98);
                            graphics.drawImage(Image.createImage("/bora.png") , 6+offsetX, 8+offsetY , Graphics.TOP|Graphics.LEFT);
                            graphics.drawImage(Image.createImage("/n1.png")  , screenWidth / 2-7, 30+offsetY ,Graphics.RIGHT|Graphics.TOP);
                            graphics.drawImage(Image.createImage("/n2.png")  , screenWidth / 2-7, 30+offsetY ,Graphics.LEFT|Graphics.TOP);
                            graphics.drawImage(Image.createImage("/s1.png")  , screenWidth / 2,6+offsetY, Graphics.HCENTER |Graphics.TOP);
                            // Saves the current font so the small font used for the version and
                            // credit lines can be undone before the rest of the screen is drawn.
                            Font font=graphics.getFont();
                            graphics.setColor(0xFF7D00);
                            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,Font.SIZE_SMALL));
                            graphics.drawString("V1.4.0.4" , 10+offsetX , 120-44+offsetY,Graphics.TOP | Graphics.LEFT);
                            graphics.setColor(0xffffff);
                            // Draws the credit line in white at the nine offsets around its
                            // position, then once in dark red on top, giving outlined text.
                            for(int i=-1; i<2; i++)
                                for(int j=-1; j<2; j++)
                                    graphics.drawString("(c)ACME+示例工作室" , screenWidth / 2+i, 90+offsetY+j,Graphics.HCENTER|Graphics.TOP);
                                                  graphics.setColor(0X7D000A);
                            graphics.drawString("(c)ACME+示例工作室" , screenWidth / 2, 90+offsetY,Graphics.HCENTER|Graphics.TOP);
                            graphics.setFont(font);

                            graphics.setColor(0XDBDBAB);
                            graphics.drawImage(Image.createImage("/s2.png")	, screenWidth / 2 + 37, 27+offsetY, Graphics.HCENTER | Graphics.TOP);
                            graphics.setColor(0xffffff);
                            graphics.drawString("确定" , 2,120-12+offsetY	 , Graphics.TOP| Graphics.LEFT);
                                                     screenState=1;
                            break;

                                                // Main menu. Rows are 17 pixels apart starting at y
                                                // 18, and the grey band at menuCursor*17+17 sits one
                                                // pixel above the selected row's text.
                                                case 2:
                                                        graphics.setColor(0);
                                                        graphics.fillRect(0, 0, screenWidth, screenHeight);
                                                        graphics.setColor(0x787878);
                            graphics.fillRect(0, menuCursor*17+17+offsetY, screenWidth, 17);
                            graphics.setColor(0xffffff);
                            graphics.drawString("1. 开始游戏" , screenWidth / 2,18+offsetY, Graphics.HCENTER | Graphics.TOP);
                            graphics.drawString("2. 游戏说明" , screenWidth / 2, 35+offsetY,Graphics.HCENTER| Graphics.TOP);
                            graphics.drawString("3. 环境设定" , screenWidth / 2, 52+offsetY,Graphics.HCENTER|Graphics.TOP);
                            graphics.drawString("4. 公司信息" , screenWidth / 2,69+offsetY,Graphics.HCENTER|Graphics.TOP);
                            graphics.drawString("5. 游戏结束" , screenWidth / 2, 86+offsetY,Graphics.HCENTER|Graphics.TOP);

                            graphics.drawString("确定"	 , 2,120-12+offsetY , Graphics.TOP	| Graphics.LEFT);
                                                        break;

                        // Prepares stage 1's backdrop and HUD frame in the back buffer, where they
                        // stay through the story screen and all stage 1 waves, then shows the
                        // story.
                        case 190:
                            clearBackBuffer();

                            drawStageMap(0);

                            drawHudPanel();

                            screenState=1117;
                            needsRepaint=true;
                                                        break;

                        // Story screen. It waits for confirm, which keyPressed turns into the
                        // stage 1 opening (51).
                        case 1117:
                                                        graphics.setColor(0);
                                                        graphics.fillRect(0, 0, screenWidth, screenHeight);
                                                        graphics.setColor(0x0064FF);
                            graphics.drawString("过五关斩六将", screenWidth / 2 ,offsetY, Graphics.HCENTER | Graphics.TOP);
                                                        graphics.setColor(0xFFFFFF);

                                                        font=graphics.getFont();
                                                        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,Font.SIZE_SMALL));
                                                        graphics.drawString("被曹操留在营地的关羽", 1+offsetX,offsetY+20, Graphics.TOP | Graphics.LEFT);
                                                        graphics.drawString("打听到刘备的消息后，", 1+offsetX,offsetY+36,Graphics.TOP| Graphics.LEFT);
                                                        graphics.drawString("要离开曹操。但是曹操", 1+offsetX,offsetY+52,Graphics.TOP | Graphics.LEFT);
                                                        graphics.drawString("命令他的部下...", 1+offsetX,offsetY+68, Graphics.TOP | Graphics.LEFT);
                                                        graphics.setFont(font);

                                                        graphics.drawString("确定"	 , 2,120-12+offsetY , Graphics.TOP	| Graphics.LEFT);
                                                        break;
                        // Controls screen, shared by the main menu (3, which returns through
                        // stateCounter) and the pause menu (151, which returns to 150).
                        case 3:
                        case 151:
                                                        graphics.setColor(0);
                                                        graphics.fillRect(0, 0, screenWidth, screenHeight);
                                                        graphics.setColor(0xffffff);

                                                        graphics.drawString("上 1" +"  " + "弱攻击" + "    3", 10+offsetX, 20+offsetY ,0 );
                            graphics.drawString("下 7" +"  " + "强攻击" + "    6", 10+offsetX, 20+17+offsetY ,0 );
                            graphics.drawString("左 4" +"  " + "必杀技A" + " 8", 10+offsetX, 20+34+offsetY ,0 );
                            graphics.drawString("右 5"+"  " + "必杀技B" + " 9", 10+offsetX, 20+51+offsetY ,0 );
                            graphics.drawString("暂停 #", 10+offsetX, 20+68+offsetY ,0 );


                                                        graphics.drawString("确定"	 , 2,120-12+offsetY,Graphics.TOP | Graphics.LEFT );
                                                        break;

                        case 4:
                                screenState=1843;
                                                        graphics.setColor(0);
                                                        graphics.fillRect(0, 0, screenWidth, screenHeight);
                                                        graphics.setColor(0x787878);
                            switch(menuCursor){
                                case 1:graphics.fillRect(0, 12+17+offsetY , screenWidth, 17);break;
                                case 2:graphics.fillRect(0, 12+17+17+offsetY, screenWidth, 17);break;
                                case 3:graphics.fillRect(0, 12+17+17+17+17+offsetY, screenWidth, 17);break;
                            }
                            graphics.setColor(0xffffff);
                            if(soundOn)
                                graphics.drawString("1." + "声音" + "     开", screenWidth / 2,12+17+1+offsetY, Graphics.HCENTER | Graphics.TOP);
                            else graphics.drawString("1." + "声音" + "     关", screenWidth / 2, 12+17+1+offsetY, Graphics.HCENTER | Graphics.TOP);
                            graphics.drawString("2." + "声音大小", screenWidth / 2,12+17+17+1+offsetY, Graphics.HCENTER | Graphics.TOP);
                            for(int i=1; i<volumeLevel; i++) {
                                graphics.drawLine(50+i*5+offsetX, 76+offsetY, 50+i*5+offsetX, 76-i*3+offsetY);
                                graphics.drawLine(50+i*5+1+offsetX, 76+offsetY, 50+i*5+1+offsetX, 76-i*3+offsetY);
                            }
                            graphics.drawString("3." + "完成设定", screenWidth / 2, 81+offsetY, Graphics.HCENTER | Graphics.TOP);


                            graphics.drawString("确定", 2,120-12+offsetY , Graphics.TOP | Graphics.LEFT);
                            screenState=4;
                            break;

                        // Info screen; confirm returns to the main menu.
                        case 5:
                                                 screenState=1843;
                            graphics.setColor(0);
                            graphics.fillRect(0, 0, screenWidth, screenHeight);
                                                        graphics.setColor(0xffffff);
                            Font f=graphics.getFont();
                            graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                            graphics.drawString("示例网：", offsetX, offsetY+10, Graphics.TOP | Graphics.LEFT);
                            graphics.drawString("www.publisher.example", offsetX, 10+14+offsetY, Graphics.TOP | Graphics.LEFT);
                            graphics.drawString("客服电话:000-00000000", offsetX, 10+14*2+offsetY, Graphics.TOP | Graphics.LEFT);
                            graphics.drawString("service@publisher.example", offsetX, 10+14*3+offsetY,Graphics.TOP | Graphics.LEFT);
                            graphics.drawString("内容提供者：acme", offsetX, 10+14*4+offsetY, Graphics.TOP | Graphics.LEFT );
                            graphics.drawString("                       示例工作室", offsetX, 10+14*5+offsetY, Graphics.TOP | Graphics.LEFT  );
                            graphics.setFont(f);
                            graphics.drawString("确定", 2,120-12+offsetY	, Graphics.TOP| Graphics.LEFT	 );
                            screenState=5;
                                                        break;

                        // Every battle wave screen follows one pattern. It copies the backdrop,
                        // draws health and charges, then draws the wave's enemies and player,
                        // which runs their logic and waits 150 ms. Once every enemy slot is dead,
                        // it sets up the next wave with initEnemies and moves on. The enemy count
                        // given to drawBattleFrame must match the length initEnemies gave the
                        // arrays. Stage 1's opening wave of two is set up by state 52.
                        case 6:
							drawBackBuffer(graphics);

                            drawHealthBar(graphics);

                            drawSpecialGauge(graphics);
                            drawBattleFrame(graphics,frontFrames,frontFrames,frontFrames,frontFrames,2);
                            if(allEnemiesDefeated()){
                                screenState=7;
                                // Next wave: three enemies with 10 health, 2 damage and type 0.
                                initEnemies(3, 10, 2, 0);

                            }

                            needsRepaint=true;
                            break;

                        case 7:

                            drawBackBuffer(graphics);

                            drawHealthBar(graphics);

                            drawSpecialGauge(graphics);
                            drawBattleFrame(graphics,frontFrames,frontFrames,frontFrames,frontFrames,3);
                            if(allEnemiesDefeated()){
                                screenState=8;
                                initEnemies(3, 10, 2, 0);
                                // The third enemy of this wave is tougher: 15 health, 4 damage and
                                // type 1.
                                enemyHealth[2]= 15;
                                enemyDamage[2]= 4;
                                enemyType[2]=1;
                            }
                            needsRepaint=true;
                            break;

                        case 8:

                            drawBackBuffer(graphics);

                            drawHealthBar(graphics);

                            drawSpecialGauge(graphics);
                            // The third slot uses backFrames, so it looks different from the other
                            // two.
                            drawBattleFrame(graphics,frontFrames,frontFrames,backFrames,frontFrames,3);
                            if(allEnemiesDefeated()){
                                screenState=9;
                                // Last wave of stage 1 cleared. playerState 10 makes the player
                                // walk right on its own while screen 9 runs the exit.
                                playerState=10;
                            }
                            needsRepaint=true;
                            break;

                        // Stage exit. On each frame of the walk it sets up the next stage's first
                        // wave (four enemies, 10 health, 2 damage). transitionToState moves on to
                        // the curtain once the player passes the right edge.
                        case 9:
                            initEnemies(4, 10, 2, 0);

                            transitionToState(graphics,10);

                            break;
                        // The curtain closes, then 110 shows the Stage 2 title.
                        case 10:
                                                        drawCurtainClose(graphics,110);

                                                        break;
                        case 11:


                            drawBackBuffer(graphics);

                            drawHealthBar(graphics);

                            drawSpecialGauge(graphics);
                            drawBattleFrame(graphics,frontFrames,frontFrames,frontFrames,frontFrames,4);
                            if(allEnemiesDefeated()){
                                screenState=12;
                                // Second wave of stage 2: three enemies with 15 health, 4 damage
                                // and type 1, except the third, which is made weaker with 10
                                // health, 2 damage and type 0.
                                initEnemies(3, 15, 4, 1);
                                enemyType[2]=0;
                                enemyHealth[2]= 10;
                                enemyDamage[2]= 2;
                            }

                            needsRepaint=true;
                            break;

                        case 12:


                            drawBackBuffer(graphics);

                            drawHealthBar(graphics);

                            drawSpecialGauge(graphics);
                            // The first two slots use backFrames and the last frontFrames.
                            drawBattleFrame(graphics,backFrames,backFrames,frontFrames,frontFrames,3);
                            if(allEnemiesDefeated()){
                                screenState=13;
                                initEnemies(3, 15, 4, 1);
                            }
                            needsRepaint=true;
                            break;

                        case 13:


                            drawBackBuffer(graphics);

                            drawHealthBar(graphics);

                            drawSpecialGauge(graphics);
                            drawBattleFrame(graphics,backFrames,backFrames,backFrames,backFrames,3);
                            if(allEnemiesDefeated()){
                                screenState=14;
                                playerState=10;
                            }
                            needsRepaint=true;
                            break;

                        case 14:
                            // Stage 3's first wave: four enemies with 15 health, 4 damage and type
                            // 1.
                            initEnemies(4, 15, 4, 1);

                            transitionToState(graphics,15);

                            break;
                        case 15:
                                                        drawCurtainClose(graphics,115);

                                                        break;
                        case 18:


                            drawBackBuffer(graphics);

                            drawHealthBar(graphics);

                            drawSpecialGauge(graphics);
                            drawBattleFrame(graphics,frontFrames,frontFrames,frontFrames,frontFrames,4);
                            if(allEnemiesDefeated()){
                                screenState=19;
                                // Four enemies with 20 health, 7 damage and type 2, of which slots
                                // 2 and 3 are weakened to 15 health, 4 damage and type 1.
                                initEnemies(4, 20, 7, 2);
                                enemyType[3]=1;
                                enemyType[2]=1;
                                enemyDamage[3]=4;
                                enemyDamage[2]=4;
                                enemyHealth[3]= 15;
                                enemyHealth[2]= 15;
                            }

                            needsRepaint=true;
                            break;

                        case 19:

                            drawBackBuffer(graphics);

                            drawHealthBar(graphics);

                            drawSpecialGauge(graphics);
                            drawBattleFrame(graphics,backFrames,backFrames,frontFrames,frontFrames,4);
                            if(allEnemiesDefeated()){
                                screenState=20;
                                initEnemies(3, 20, 7, 2);
                            }

                            needsRepaint=true;
                            break;

                        case 20:

                            drawBackBuffer(graphics);

                            drawHealthBar(graphics);

                            drawSpecialGauge(graphics);
                            drawBattleFrame(graphics,backFrames,backFrames,backFrames,backFrames,3);
                            if(allEnemiesDefeated()){
                                screenState=21;
                                playerState=10;
                            }
                            needsRepaint=true;
                            break;

                        case 21:
                            // Stage 4's first wave: four enemies with 20 health, 7 damage and type
                            // 2, except the fourth, which gets 15 health, 4 damage and type 1.
                            initEnemies(4, 20, 7, 2);
                            enemyHealth[3]= 15;
                            enemyType[3]=1;
                            enemyDamage[3]=4;
                            transitionToState(graphics,22);
                            break;
                        case 22:

                                                        drawCurtainClose(graphics,122);

                                                        break;
                        case 23:
                            drawBackBuffer(graphics);

                            drawHealthBar(graphics);

                            drawSpecialGauge(graphics);
                            drawBattleFrame(graphics,backFrames,backFrames,backFrames,frontFrames,4);
                            if(allEnemiesDefeated()){
                                screenState=24;
                                initEnemies(4, 20, 7, 2);
                            }

                            needsRepaint=true;
                            break;

                        case 24:

                            drawBackBuffer(graphics);

                            drawHealthBar(graphics);

                            drawSpecialGauge(graphics);
                            drawBattleFrame(graphics,backFrames,backFrames,backFrames,backFrames,4);
                            if(allEnemiesDefeated()){
                                screenState=25;
                                // The same mix as stage 3's second wave: two type-2 enemies with
                                // 20 health and 7 damage, and two type-1 enemies with 15 health
                                // and 4 damage.
                                initEnemies(4, 20, 7, 2);
                                enemyType[3]=1;
                                enemyType[2]=1;
                                enemyHealth[3]= 15;
                                enemyHealth[2]= 15;
                                enemyDamage[3]=4;
                                enemyDamage[2]=4;
                            }

                            needsRepaint=true;
                            break;

                        case 25:

                            drawBackBuffer(graphics);

                            drawHealthBar(graphics);

                            drawSpecialGauge(graphics);
                            drawBattleFrame(graphics,backFrames,backFrames,frontFrames,frontFrames,4);
                            if(allEnemiesDefeated()){
                                screenState=26;
                                playerState=10;
                            }

                            needsRepaint=true;
                            break;

             // Final stage's first wave: four enemies with 20 health, 7 damage and type 2.
             case 26:
                 initEnemies(4, 20, 7, 2);

                 transitionToState(graphics,27);

                 break;

                    case 27:
                                                   drawCurtainClose(graphics,127);

                                                   break;
                        case 30:
                            drawBackBuffer(graphics);

                            drawHealthBar(graphics);

                            drawSpecialGauge(graphics);
                            drawBattleFrame(graphics,frontFrames,frontFrames,frontFrames,frontFrames,4);
                            if(allEnemiesDefeated()){
                                screenState=31;
                                // The fourth slot becomes a type-3 enemy with 40 health and 12
                                // damage. A landed blow from it adds 3 to hitStunCount, so each
                                // one knocks the player back.
                                initEnemies(4, 20, 7, 2);
                                enemyDamage[3]= 12;
                                enemyType[3]=3;
                                enemyHealth[3]=40;
                            }

                            needsRepaint=true;
                            break;

                        case 31:


                            drawBackBuffer(graphics);

                            drawHealthBar(graphics);

                            drawSpecialGauge(graphics);
                            drawBattleFrame(graphics,frontFrames,frontFrames,frontFrames,backFrames,4);
                            if(allEnemiesDefeated()){
                                screenState=32;
                                // Last wave: slots 0 and 1 are type 3 with 40 health and 12
                                // damage, and slots 2 and 3 are type 2 with 20 health and 7
                                // damage.
                                initEnemies(4, 40, 12, 3);
                                enemyType[2]=2;
                                enemyType[3]=2;
                                enemyHealth[3]=20;
                                enemyHealth[2]= 20;
                                enemyDamage[3]=7;
                                enemyDamage[2]=7;
                            }


                            needsRepaint=true;
                            break;

                        case 32:


                            drawBackBuffer(graphics);

                            drawHealthBar(graphics);

                            drawSpecialGauge(graphics);
                            drawBattleFrame(graphics,backFrames,backFrames,frontFrames,frontFrames,4);
                            if(allEnemiesDefeated()){
                                // Clearing the final wave leads to the ending: walk out (49),
                                // curtain (98), then the ending screens.
                                screenState=49;
                                playerState=10;
                            }

                            needsRepaint=true;
                            break;
                // Final walk out. It sets up no next wave and hands over to the ending curtain.
                case 49:
                    transitionToState(graphics,98);
                    break;
                        // Game over, entered from drawHealthBar. Black bands grow from top and
                        // bottom by 8 pixels per paint until curtainHeight passes half the height
                        // plus 10. Then the text is drawn and state 60 waits for confirm.
                        case 50:
                            graphics.setColor(0);
                            graphics.fillRect(0,0, screenWidth, curtainHeight);
                            graphics.fillRect(0,screenHeight-curtainHeight, screenWidth, 60);
                            curtainHeight+=8;
                            if(curtainHeight>screenHeight/2+10){
                                curtainHeight=0;
                                graphics.setColor(0xffffff);
                                graphics.drawString("Game Over", screenWidth/2,screenHeight/2+5,Graphics.HCENTER | Graphics.BOTTOM);
                                screenState=60;
                            }
                            needsRepaint=true;

                            break;
                                                // Stage 1 opening. Two 8-pixel black strips move
                                                // inward from the top and bottom edges by 8 pixels
                                                // per paint, and playerX is held at 50. Once past
                                                // half the height plus 5, the Stage 1 title is shown
                                                // and the loader runs on the next paint.
                                                case 51:


                            graphics.setClip(0, 0, screenWidth, screenHeight);
                            graphics.setColor(0);
                            graphics.fillRect(0, curtainHeight, screenWidth, 8);
                            graphics.fillRect(0, screenHeight-curtainHeight-8, screenWidth, 8);
                            curtainHeight+=8;
                                                        playerX=50;
                            if(curtainHeight>screenHeight/2+5){

                                drawStageTitle(graphics,"Stage 1");

                                screenState=52; /* 从52至6屏 */
                                curtainHeight=0;
                                stageIndex=51;
                            }
                            needsRepaint=true;
                                                        break;
                        // Stage 1 loader. It sets up the first wave of two enemies (10 health, 4
                        // damage, type 0), loads both sprite sets and starts wave screen 6.
                        case 52:
                            initEnemies(2, 10, 4, 0);

                            for(int i=0; i<frontFrames.length; i++)
                            {
                                frontFrames[i]    =     Image.createImage("/a"+i+".png" );
								backFrames[i]    =Image.createImage("/b"+i+".png");
                            }

                            screenState=6;
                            needsRepaint=true;
                                                        break;

                        // Wait screen after game over or the ending. It replaces both sprite sets
                        // with empty arrays on each paint, and keyPressed returns to the title on
                        // confirm.
                        case 60:
							 frontFrames    =     null;
							 backFrames    =null ;
							 frontFrames    =     new Image[14];  
							 backFrames    =    new Image[14];
                             break;

                    // Curtain before the ending; it hands over to 99.
                    case 98:
                        drawCurtainClose(graphics,99);
                                                  break;
                                    // Builds the ending picture in the back buffer, resets the
                                    // scroll counter, and falls through to draw the first scroll
                                    // frame in the same paint.
                                    case 99:
                                       clearBackBuffer();
				                    // White panel from y 4 to 88 with a picture whose bottom edge
				                    // sits at y 90, above the strip where the text scrolls.
				                    backGraphics.setColor(0xffffff);
				                    backGraphics.fillRect(0,4,120,120-36);
				                    backGraphics.drawImage(Image.createImage("/g3.png") , 0, 120-30 ,  Graphics.BOTTOM|Graphics.LEFT  );
									stateCounter = 0;
									screenState = 100;
                       case 100:
                      	drawBackBuffer(graphics);
                      	 graphics.setColor(0xffffff);
                        // Text is clipped to the bottom 28 pixels of the play area and rises 3
                        // pixels per paint. With stateCounter at 156, the last line's top is at
                        // 250-156 = 94, inside the strip. The counter then becomes 159, which
                        // passes 157 and ends the scroll after 53 paints.
                        graphics.setClip(0+offsetX, 120-28+offsetY, 120, 28);
                        graphics.drawString("最终关羽过五关" , screenWidth / 2 , 120+10+offsetY-stateCounter , Graphics.TOP|Graphics.HCENTER);
                        graphics.drawString("斩六将，回到了",screenWidth / 2 , 120+27+offsetY-stateCounter, Graphics.TOP|Graphics.HCENTER);
                        graphics.drawString("刘备那里。三兄",screenWidth / 2 , 120+44+offsetY-stateCounter, Graphics.TOP|Graphics.HCENTER);
                        graphics.drawString("弟重聚，奠定了",screenWidth / 2 , 120+61+offsetY-stateCounter, Graphics.TOP|Graphics.HCENTER);
                        graphics.drawString("建立蜀国的基础",screenWidth / 2 , 120+78+offsetY-stateCounter, Graphics.TOP|Graphics.HCENTER);
                        graphics.drawString("The End",screenWidth / 2 , 120+130+offsetY-stateCounter, Graphics.TOP|Graphics.HCENTER);
                        stateCounter+=3;
                        if(stateCounter>120+37){
                                screenState=60;
                                stateCounter=0;
                       }
                      	needsRepaint=true;
                      	break;
                                // Each stage title screen (110, 115, 122, 127) draws its title for
                                // one paint and hands over to its loader (112, 116, 123, 128). The
                                // loader draws that stage's backdrop and HUD into the back buffer,
                                // loads both sprite sets and starts the stage's first wave screen.
                                case 110:
                                        stageIndex=9;
                                        drawStageTitle(graphics,"Stage 2");
                                        screenState=112;
                                                        break;
                                                // Stage 2's loader puts /b into backFrames and /a
                                                // into frontFrames.
                                                case 112:
                                                        drawStageMap(1);
                                                        drawHudPanel();

                                                        /*分解Stage图*/
                            for(int i=0; i<backFrames.length; i++)
                            {
                                backFrames[i]    =     Image.createImage("/b"+i+".png" );
                                frontFrames[i]    =     Image.createImage("/a"+i+".png" );
                            }
                                                        screenState=11;
                            needsRepaint=true;
                                                        break;
                case 115:
                    stageIndex=14;
                    drawStageTitle(graphics,"Stage 3");
                    screenState=116;
                    break;

                case 116:
                    drawStageMap(2);
                    drawHudPanel(); 

            // Stage 3 loads /a into backFrames and /b into frontFrames, the reverse of stage 2, so
            // an array's name does not fix which look a slot gets.
            for(int i=0; i<backFrames.length; i++)
            {
                backFrames[i]    =     Image.createImage("/a"+i+".png" );
                frontFrames[i]    =Image.createImage("/b"+i+".png");
            }
            screenState=18;
                    needsRepaint=true;
                    break;
                case 122:
                    stageIndex=21;
                    drawStageTitle(graphics,"Stage 4");
                    screenState=123;
                                                        break;
                case 123:
                    drawStageMap(3);
                    drawHudPanel();

                    for(int i=0; i<backFrames.length; i++)
                    {
                        backFrames[i]    = Image.createImage("/a"+i+".png" );
                        frontFrames[i]    = Image.createImage("/b"+i+".png" );
                    }
                    screenState=23;
                    needsRepaint=true;
                    break;

                case 127:
                    stageIndex=26;
                    drawStageTitle(graphics,"Final Stage");
                    screenState=128;
                                                        break;
                case 128:
                    drawStageMap(4);
                    drawHudPanel();

                    // The final stage pairs /a with a /d set in place of /b.
                    for(int i=0; i<frontFrames.length; i++){
						frontFrames[i]    = Image.createImage("/a"+i+".png" ) ;
                        backFrames[i]= Image.createImage("/d"+i+".png" );
                                                }
                    screenState=30;
                    needsRepaint=true;
                                                        break;

                 // Pause menu: five rows 17 pixels apart, with the grey band following
                 // menuSelection. The battle screen to resume is held in stateCounter.
                 case 150:
                                                        graphics.setColor(0);
                                                        graphics.fillRect(0, 0, screenWidth, screenHeight);
                                                        graphics.setColor(0xFFDB00);

                                                        graphics.setColor(0x787878);
                            graphics.fillRect(0, 17+offsetY+menuSelection*17, screenWidth, 17);

                            graphics.setColor(0xffffff);
                            graphics.drawString("确定"	 , 2,120-12+offsetY, Graphics.TOP | Graphics.LEFT);

                            graphics.drawString("1."+"继续"	 , 20+offsetX, 17+1+offsetY, Graphics.TOP | Graphics.LEFT);
                            graphics.drawString("2."+"游戏说明"  , 20+offsetX, 17*2+1+offsetY, Graphics.TOP | Graphics.LEFT);

                            if(soundOn)graphics.drawString("3." + "声音" + "     开", 20+offsetX, 17*3+1+offsetY,Graphics.TOP | Graphics.LEFT);
                            else graphics.drawString("3." + "声音" + "     关", 20+offsetX, 17*3+1+offsetY,Graphics.TOP | Graphics.LEFT);

                            graphics.drawString("4.返回主菜单", 20+offsetX, 17*4+1+offsetY, Graphics.TOP | Graphics.LEFT);

                            graphics.drawString("5.结束游戏", 20+offsetX, 17*5+1+offsetY, Graphics.TOP | Graphics.LEFT);
                                                       break;
                        // Quit confirmation: two rows at y 63 and 80, with the band at 62 +
                        // menuSelection*17.
                        case 160:
                            graphics.setColor(0);
                            graphics.fillRect(0, 0,screenWidth, screenHeight);
                            graphics.setColor(0xff0000);

                            graphics.drawString( "放弃游戏？", 2+offsetX, 15+offsetY, Graphics.LEFT | Graphics.TOP);

                            graphics.setColor(0x787878);
                            graphics.fillRect(0, 62+offsetY+menuSelection*17, screenWidth, 17);

                            graphics.setColor(0xffffff);

                            graphics.drawString("1.返回游戏" , 2+offsetX, 63+offsetY	, Graphics.TOP	| Graphics.LEFT);
                            graphics.drawString("2.放弃游戏" , 2+offsetX, 80+offsetY  , Graphics.TOP	 | Graphics.LEFT);
                            graphics.drawString("确定"	 , 2,120-12+offsetY	, Graphics.TOP	| Graphics.LEFT);
                            break;

                }/* switch */

        }catch(Exception ex){}

            /**********检查游戏暂停***********/
            if(pauseState==1){


                // This runs after the current screen has already taken its step, so a pause
                // freezes the frame that follows that step. Clearing needsRepaint here undoes the
                // true the screen just set.
                graphics.setColor(0x000000);  /*设置文字颜色*/


                graphics.drawString("暂停", screenWidth/2, 50+offsetY , Graphics.TOP | Graphics.HCENTER);

                needsRepaint=false;


            }
        System.gc();
    }



    /**
     * Both visibility callbacks only print a marker to standard output; they leave pauseState and
     * the game state unchanged.
     */
    public void hideNotify() {
        System.out.println(111);
    }

    public void showNotify() {
        System.out.println(111);
    }

    /**
     * Draws the stage title and a loading line centred on the full display, not the play area, and
     * raises needsRepaint so that the loader state set by the caller runs next.
     */
    public void drawStageTitle(Graphics graphics,String text)
    {
        graphics.setColor(0xffffff);  /*显示第几关 */

        graphics.drawString(text, screenWidth/2,screenHeight/2-8,Graphics.HCENTER | Graphics.BOTTOM);
        graphics.drawString("Loading...." , screenWidth / 2 , screenHeight / 2+8 , Graphics.HCENTER | Graphics.BOTTOM);
        needsRepaint=true;
    }

    /**
     * Draws the living enemies and the player sorted by lane, so figures lower on screen overlap
     * those above. For each lane y of 0x40, 0x48 and 0x50 in turn, it draws the enemy slots
     * standing on that lane, then the player if on it. numEnemies must be 1 to 4 and no more than
     * the enemy arrays' length. laneY has room for four enemies plus the player, and slot 0 is
     * read unconditionally.
     */
    public void drawBattleFrame
                            (Graphics graphics, Image[] images1, Image []images2,Image []images3,Image []images4, int numEnemies){
        for(int i=0; i<numEnemies; i++){
            laneY[i]=             enemyY[i];         /*        把我方和敌方Y的位置传给临时的数组*/
        }
        laneY[numEnemies]=  playerY;
        /*3条路线*/
        for(int lane=0; lane<3; lane++){            /*筛选出当前4个人物站在那一个格子里面*/
            // Tests use the laneY copy, so an enemy whose enemyY changes while it is being drawn
            // is not drawn again in a later lane pass of the same frame.
            if(enemyAlive[0]==1 && laneY[0]==0x40+lane*8)
                                    drawEnemy(graphics,images1,0);
                                if(numEnemies>1){
                                    if(enemyAlive[1]==1 && laneY[1]==0x40+lane*8)
                                        drawEnemy(graphics,images2,1);
                                    if(numEnemies>2){
                                        if(enemyAlive[2]==1 && laneY[2]==0x40+lane*8)
                                            drawEnemy(graphics,images3,2);
                                        if(numEnemies>3){
                                            if(enemyAlive[3]==1 && laneY[3]==0x40+lane*8)
                                                drawEnemy(graphics,images4,3);
                                        }
                                    }
                                }
                                // A player in a special is skipped here and drawn after all lanes,
                                // so the effect sits on top of every enemy.
                                if(playerState!=62 && playerState!=61 && laneY[numEnemies]==0x40+lane*8)
                                    drawPlayer(graphics);

        }
                                if(playerState==62 || playerState==61)
                                    drawPlayer(graphics);
                                        // Black bars over the side margins hide sprites that stray
                                        // outside the 120-pixel play area, such as enemies
                                        // entering from x -20 or 130.
                                        graphics.setColor(0);
                                    graphics.fillRect(0,0, offsetX, screenHeight);
                                    graphics.fillRect(screenWidth-offsetX,0, offsetX, screenHeight);
                                    // Busy-waits 150 ms to pace battle frames. The t2>=t1 test
                                    // ends the wait if the clock steps backwards.
                                    long t1=        System.currentTimeMillis();
                                    long t2=t1;
                                    while(t2-t1<150 && t2>=t1) {
                                        t2=             System.currentTimeMillis();
                                    }
    }

    /**
     * Runs one frame of a stage-exit walk. While playerX is under 0x82 (130), it draws the
     * backdrop, HUD and player, and the player's state 10 moves it 8 pixels right per frame; from
     * x 50 that takes ten frames. After that it empties both sprite sets, refills health to 43,
     * resets the special cooldown and switches to nstate.
     */
    public void transitionToState(Graphics g, int nstate)    {
        if(playerX<0x82){
            drawBackBuffer(g);
            drawHealthBar(g);
                                    drawSpecialGauge(g);
                                    drawPlayer(g);
                                }else{
                                    frontFrames=    null;           /* 超过一定的屏幕宽度回到下一屏 */
                                    backFrames= null;
                                    frontFrames=new Image[14];
                                    backFrames=    new Image[14];
                                    screenState=nstate;
                                    healthBar=43;
                                    actionCooldown=PLAYER_COMMAND_MAX_DELAY;
                                }
                                needsRepaint=true;
    }

    /**
     * Grows black bands over the top and bottom by 8 pixels per call. Once curtainHeight passes
     * half the height plus 10, it switches to nstate and resets playerX to 50, playerState to 0
     * and the curtain. On a 128-pixel-high screen the handover comes on the tenth call, when
     * curtainHeight goes from 72 to 80.
     */
    public void drawCurtainClose(Graphics g, int nstate)    {
         g.setClip(0,0, screenWidth, screenHeight);
                     g.setColor(0);
                    g.fillRect(0,0, screenWidth, curtainHeight);
                                    g.fillRect(0,screenHeight-curtainHeight, screenWidth, 60);
                                    curtainHeight+=8;
                                    if(curtainHeight>screenHeight/2+10){
                                        screenState=nstate;
                                        playerX=50;
                                        playerState=0;
                                        curtainHeight=0;
                                    }
                                    needsRepaint=true;

    }

    /**
     * Draws the player for the current playerState and advances that state by one step. The hit
     * tests for the player's attacks and the special's effects on enemies also run here.
     * actionCooldown moves toward its cap on every call, whatever the state.
     */
    public void drawPlayer(Graphics graphics){
        actionCooldown++;
        actionCooldown=Math.min(actionCooldown, PLAYER_COMMAND_MAX_DELAY);
        switch(playerState){
            /************static角色状态****************/
            case 0:
                // Standing resets stateSubtick, so the next walk or attack starts from its first
                // step.
                stateSubtick=0;
                if(playerFacing==1){
                    graphics.drawImage(playerLeftImages[0], playerX+offsetX,     playerY+offsetY,Graphics.BOTTOM | Graphics.HCENTER );
                    graphics.drawImage(playerLeftImages[8], playerX-24+offsetX,    playerY-21  +offsetY,Graphics.BOTTOM| Graphics.HCENTER );
                }else{
                    graphics.drawImage(playerRightImages[0], playerX+offsetX,     playerY+offsetY,Graphics.BOTTOM | Graphics.HCENTER );
                    graphics.drawImage(playerRightImages[8], playerX+25+offsetX,    playerY-21+offsetY        ,Graphics.BOTTOM| Graphics.HCENTER );
                }
                break;/* case 0 */

            /************按键位移角色状态****************/
            case 1: /* 角色起步 */
                // Walk or lane change, in two frames per cycle. Sub-step 0 draws the step and
                // moves 8 pixels, clamped to 10..109, or puts a lane change onto its lane.
                // Sub-step 1 draws the stand pose, moves 8 without the clamp, stops at 0 or 120,
                // and ends a lane change. A sideways walk continues until an edge or a key stops
                // it. Walking right from 58: 66, 74, …, 106, 109, 117, then it stops, because 117
                // is at least 109.
                if(stateSubtick==0)  {   /*在左右移动的调节*/
                    if(playerFacing==1){
                        graphics.drawImage(playerLeftImages[1], playerX+offsetX, playerY+offsetY,Graphics.BOTTOM| Graphics.HCENTER );
                        graphics.drawImage(playerLeftImages[8], playerX+offsetX-24, playerY+offsetY-18,Graphics.BOTTOM| Graphics.HCENTER );
                    }else{
                        graphics.drawImage(playerRightImages[1], playerX+offsetX, playerY+offsetY,Graphics.BOTTOM | Graphics.HCENTER );
                        graphics.drawImage(playerRightImages[8], playerX+offsetX+25, playerY+offsetY-18,Graphics.BOTTOM 	| Graphics.HCENTER );
                    }
                    switch(moveDirection){
                        case -3:
                            if(playerX>10){
                                playerX-=8;
                                playerX=    Math.max(10, playerX);
                            }else{
                                playerState=    0;
                                stateSubtick=   0;
                            }
                            break;
                        case -4:
                            if(playerX<109){
                                playerX+=8;
                                playerX=    Math.min(109, playerX);
                            }else{
                                playerState=    0;
                                stateSubtick=   0;
                            }
                            break;
                        case -1:
                            playerY=    0x40;
                            break;
                        case -2:
                            playerY=    0x50;
                            break;
                    }
                                        // Set even when the walk was just stopped above; state 0
                                        // clears it again on the next frame.
                                        stateSubtick=1;
                }else{  /*在左右移动*/
                                            if(playerFacing==1){
                                                graphics.drawImage(playerLeftImages[0], playerX+offsetX, playerY+offsetY ,Graphics.BOTTOM | Graphics.HCENTER );
                                                graphics.drawImage(playerLeftImages[8], playerX+offsetX-24, playerY+offsetY-21,Graphics.BOTTOM| Graphics.HCENTER );
                                            }else{
                                                graphics.drawImage(playerRightImages[0], playerX+offsetX, playerY+offsetY,Graphics.BOTTOM | Graphics.HCENTER);
                                                graphics.drawImage(playerRightImages[8], playerX+offsetX+25, playerY+offsetY-21,Graphics.BOTTOM 	| Graphics.HCENTER );
                                            }
                                            switch(moveDirection){
                                                case -3:
                                                    if(playerX>0){ playerX-=8;  }
                                                    else  {
                                                        playerState=    0;
                                                        stateSubtick=0;
                                                    }
                                                    break;
                                                case -4:
                                                    if(playerX<120){
                                                        playerX+=8;
                                                    }else  {
                                                        playerState=0;
                                                        stateSubtick=0;
                                                    }
                                                    break;
                                                case -1:
                                                    playerState=    0;
                                                    stateSubtick=0;
                                                    break;
                                                case -2:
                                                    playerState=0;
                                                    stateSubtick=0;
                                                    break;
                                            }
                                            stateSubtick=0;
                                        }
                break;

            /************过关后自动向右走****************/
            case 10:
                // Automatic walk out after a stage's last wave: 8 pixels right per frame,
                // alternating step and stand poses, always drawn facing right.
                if(stateSubtick==0){
                                        graphics.drawImage(playerRightImages[1], playerX+offsetX, playerY+offsetY,
                                                           Graphics.BOTTOM | Graphics.HCENTER);
                                        graphics.drawImage(playerRightImages[8], playerX+offsetX+24, playerY+offsetY-18,
                                                           Graphics.BOTTOM| Graphics.HCENTER  );

                    playerX+=8;
                                        stateSubtick=1;
                }else{
                                            graphics.drawImage(playerRightImages[0], playerX+offsetX, playerY+offsetY,Graphics.BOTTOM | Graphics.HCENTER );
                                            graphics.drawImage(playerRightImages[8], playerX+25+offsetX, playerY-21+offsetY,Graphics.BOTTOM | Graphics.HCENTER);
                                            playerX+=8;
                                            stateSubtick=0;
                                        }
                break;
            /************撞到敌人受到伤害****************/
            case 2:
                // Knockback pushes the player 16 pixels away from the facing direction, clamped to
                // -10..130. The sprite is drawn at the halfway point, and the player goes down
                // (22) on the next frame.
                if(playerFacing==1){
                    playerX+=8;
                    playerX=    Math.min(playerX, 130);
                    graphics.drawImage(playerLeftImages[6], playerX+offsetX, playerY+offsetY ,Graphics.BOTTOM| Graphics.HCENTER);
                    playerX+=8;
                    playerX=    Math.min(playerX, 130);
                }else{
                    playerX-=8;
                    playerX=    Math.max(playerX, -10);
                    graphics.drawImage(playerRightImages[6], playerX+offsetX,     playerY+offsetY        ,Graphics.BOTTOM| Graphics.HCENTER);
                    playerX-=8;
                    playerX=    Math.max(playerX, -10);
                }
                playerState=22;
                break;

            /************敌人打到自己受到伤害****************/
            case 3:
                // Hurt for hurtTimer frames. If hitStunCount has reached 3, the next hurt frame
                // turns into knockback, which happens on the third blow since the last knockdown
                // or on any blow from a type-3 enemy.
                if(playerFacing==1){
                    graphics.drawImage(playerLeftImages[5], playerX+offsetX, playerY+offsetY ,Graphics.BOTTOM| Graphics.HCENTER);
                }else{
                    graphics.drawImage(playerRightImages[5], playerX+offsetX, playerY+offsetY        ,Graphics.BOTTOM| Graphics.HCENTER);
                }
                if(hitStunCount>=3)
                    playerState=    2;
                hurtTimer--;
                if(hurtTimer<=0){
                    playerState=0;
                }
                break;

            /************攻击敌人****************/
            case 4:           /* 角色弱攻击 */
                // Weak attack, two frames. Frame 0 swings and strikes every enemy within 50 pixels
                // in front on the same lane whose enemyTimer is 3 or less and that is not knocked
                // down, fallen, staggering or dying. Each struck enemy enters hit state 5 and
                // loses 1 health (2 on difficulty 4). Frame 1 returns to standing.
                if(stateSubtick==0){
                    stateSubtick=1;
                    if(playerFacing==1){
                        graphics.drawImage(playerLeftImages[2], playerX-15+offsetX, playerY+offsetY,Graphics.BOTTOM | Graphics.HCENTER);
                        graphics.drawImage(playerLeftImages[8], playerX-44+offsetX, playerY-18+offsetY,Graphics.BOTTOM| Graphics.HCENTER );
                        playSound(0);
                        for(int i=0; i<enemyX.length; i++) {
                            // With playerFacing 1 the target must be to the left, so playerX 60
                            // reaches enemies from x 10 to 60.
                            if(playerX-enemyX[i]>=0 && playerX-enemyX[i]<=50 && playerY==enemyY[i] && enemyTimer[i]<=3&&enemyState[i]!=6&&enemyState[i]!=7&&enemyState[i]!=100&&enemyState[i]!=11&&enemyState[i]!=12){
                                this.hitCount++;
                                enemyState[i]=5;
                                if(difficulty==4)
                                    enemyHealth[i]-=2;
                                else enemyHealth[i]--;
                                // Resetting enemyFlag gives the enemy another 8 frames in hit
                                // state 5 before it recovers. The extra count moves it toward
                                // knockdown, which comes at 3.
                                if(enemyTimer[i]<=3) {
                                    enemyFlag[i]=0;
                                    enemyTimer[i]++;
                                }
                            }
                        }  /*for*/
                    }                                  else{
                        graphics.drawImage(playerRightImages[2], playerX+offsetX+15, playerY+offsetY,Graphics.BOTTOM | Graphics.HCENTER);
                        graphics.drawImage(playerRightImages[8], playerX+offsetX+45, playerY+offsetY-18,Graphics.BOTTOM| Graphics.HCENTER );
                        playSound(0);
                        for(int i=0; i<enemyX.length; i++) {
                            if(playerX-enemyX[i]<=0 && playerX-enemyX[i]>=-50 && playerY==enemyY[i] && enemyTimer[i]<=3&&enemyState[i]!=6&&enemyState[i]!=7&&enemyState[i]!=100&&enemyState[i]!=11&&enemyState[i]!=12){
                                this.hitCount++;
                                enemyState[i]=5;
                                if(difficulty==4)
                                    this.enemyHealth[i]-=2;
                                else enemyHealth[i]--;
                                if(enemyTimer[i]<=3) {
                                    enemyFlag[i]=0;
                                    enemyTimer[i]++;
                                }

                            }
                        } /*for*/
                    }
                    // One hit sound per swing, no matter how many enemies were struck.
                    if(hitCount!=0){
                        playSound(1);
                        hitCount=0;
                    }
                }else{  /* 以下为 stateSubtick不是0的状态下*/
                                                if(playerFacing==1) {
                                                          graphics.drawImage(playerLeftImages[0], playerX+offsetX , playerY+offsetY ,Graphics.BOTTOM| Graphics.HCENTER);
                                                          graphics.drawImage(playerLeftImages[8], playerX+offsetX-24, playerY-21+offsetY ,Graphics.BOTTOM | Graphics.HCENTER);
                                              }else{
                                                          graphics.drawImage(playerRightImages[0], playerX+offsetX, playerY+offsetY,   Graphics.BOTTOM | Graphics.HCENTER);
                                                          graphics.drawImage(playerRightImages[8], playerX+offsetX+25, playerY-21+offsetY,Graphics.BOTTOM| Graphics.HCENTER );
                                                      }
                                                      stateSubtick=0;
                        playerState=    0;}                break;/*                        case 4*/


            /*************角色强攻击**************/
            case 5:
                // Heavy attack, five frames: two wind-up frames, then a strike on the third frame
                // that sends each enemy within 50 pixels in front on the same lane into state 8.
                // The fourth frame holds the strike and the fifth recovers. Unlike the weak attack
                // it has no enemyTimer limit.
                if(stateSubtick==0 || stateSubtick==1){
                    if(playerFacing==1) {
                        graphics.drawImage(playerLeftImages[3], this.playerX+offsetX, this.playerY+offsetY,Graphics.BOTTOM | Graphics.HCENTER);
                    }else{
                        graphics.drawImage(playerRightImages[3], playerX+offsetX, playerY+offsetY,Graphics.BOTTOM | Graphics.HCENTER);
                    }
                    // Sub-steps 0 and 1 both draw the wind-up and advance, giving two wind-up
                    // frames.
                    this.stateSubtick++;
                }else if(stateSubtick==2){
                    if(playerFacing==1){
                        playSound(0);
                        graphics.drawImage(playerLeftImages[4], playerX+offsetX-10, playerY+offsetY ,Graphics.BOTTOM| Graphics.HCENTER);
                        graphics.drawImage(effectLeftImage, playerX-28+offsetX, playerY+offsetY+5,Graphics.BOTTOM | Graphics.HCENTER);
                        stateSubtick=    3;
                        for(int i=0; i<enemyX.length; i++) {
                            if(playerX-enemyX[i]>=0 && playerX-enemyX[i]<=50 && this.playerY==enemyY[i]&&enemyState[i]!=6&&enemyState[i]!=7&&enemyState[i]!=100&&enemyState[i]!=11&&enemyState[i]!=12){
                                hitCount++;
                                enemyState[i]=8;
                            }
                        }
                        if(hitCount!=0){
                            playSound(1);
                            hitCount=0;
                        }

                    }else{
                        playSound(0);
                        graphics.drawImage(playerRightImages[4], playerX+offsetX+10, playerY+offsetY        ,Graphics.BOTTOM| Graphics.HCENTER);
                        graphics.drawImage(effectRightImage, playerX+28+offsetX, playerY+offsetY+5,Graphics.BOTTOM | Graphics.HCENTER);
                        stateSubtick=    3;
                        for(int i=0; i<enemyX.length; i++) {
                            if(playerX-enemyX[i]<=0 && playerX-enemyX[i]>=-50 && playerY==enemyY[i]&&enemyState[i]!=6&&enemyState[i]!=7&&enemyState[i]!=100&&enemyState[i]!=11&&enemyState[i]!=12){
                                this.hitCount++;
                                enemyState[i]=8;

                            }
                        }  /*for*/
                        if(hitCount!=0){
                            playSound(1);
                            hitCount=0;
                        }}
                }else if(stateSubtick==3){

                    if(playerFacing==1){
                        graphics.drawImage(playerLeftImages[4], playerX+offsetX-10, playerY+offsetY ,Graphics.BOTTOM| Graphics.HCENTER);
                        graphics.drawImage(effectLeftImage, playerX-28+offsetX, playerY+offsetY+5,Graphics.BOTTOM | Graphics.HCENTER);
                    }else{
                        graphics.drawImage(playerRightImages[4], playerX+offsetX+10, playerY+offsetY        ,Graphics.BOTTOM| Graphics.HCENTER);
                        graphics.drawImage(effectRightImage, playerX+28+offsetX, playerY+offsetY+5,Graphics.BOTTOM | Graphics.HCENTER);
                    }
                    stateSubtick=4;
                }else{
                    if(playerFacing==1) {
                        graphics.drawImage(playerLeftImages[0], playerX+offsetX, playerY+offsetY,   Graphics.BOTTOM | Graphics.HCENTER);
                        graphics.drawImage(playerLeftImages[8], playerX+offsetX-24, playerY-21+offsetY,Graphics.BOTTOM| Graphics.HCENTER );
                    }else{
                        graphics.drawImage(playerRightImages[0], playerX+offsetX, playerY+offsetY,   Graphics.BOTTOM | Graphics.HCENTER);
                        graphics.drawImage(playerRightImages[8], playerX+offsetX+25, playerY-21+offsetY,Graphics.BOTTOM| Graphics.HCENTER );
                    }
                    playerState=0;
                    stateSubtick=0;
                }
                break;/*case 5*/


            // Down after knockback. It lasts as many frames as hitStunCount holds, counting it to
            // 0, so a count of 3 gives three frames. Then the player stands with hurtTimer
            // cleared.
            case 22:
            	 if(playerFacing==1) {
                                          graphics.drawImage(playerLeftImages[7], this.playerX+offsetX, this.playerY+offsetY,Graphics.BOTTOM | Graphics.HCENTER);
                                 }else{
                                          graphics.drawImage(playerRightImages[7], this.playerX+offsetX, this.playerY+offsetY,Graphics.BOTTOM | Graphics.HCENTER);
                                 }
                                 hitStunCount--;
                                 if(hitStunCount==0){
                                    playerState=0;
                                    hurtTimer=0;
                                 }
            	break;


            /******按下8键释放必杀技A*****/
            case 61:{
                    {

                    // Special A, thirteen frames. Frames 0 to 2 show a growing orb, 24, 30 and 36
                    // pixels across. Frames 3 and 4 hold the pose, with the freeze applied again
                    // on frame 3. Frames 5 to 11 show two sweeping images. The last frame puts
                    // every enemy that is not dying into stagger state 11 and takes 7 health from
                    // each, wherever it stands.
                    if(this.attackFrame==1){
                        playSound(2);
                    }
                    switch(this.attackFrame){
                        case 0:
                        case 1:
                        case 2:
                            {
                                graphics.setColor(0xffffff);
                                if(playerFacing==1){
                                    graphics.drawImage(playerLeftImages[3], playerX+offsetX, playerY+offsetY,Graphics.BOTTOM | Graphics.HCENTER);
                                    graphics.fillArc(playerX+3-attackFrame*2+offsetX, playerY-45-attackFrame*2+offsetY, 6*(attackFrame+4), 6*(attackFrame+4), 0, 360);
                                }else{
                                    graphics.drawImage(playerRightImages[3], playerX+offsetX, playerY+offsetY,Graphics.BOTTOM | Graphics.HCENTER);
                                    graphics.fillArc(playerX-30-attackFrame*2+offsetX, playerY-45-attackFrame*2+offsetY, 6*(attackFrame+4), 6*(attackFrame+4), 0, 360);
                                }
                            }
                            break;


                        // On the fourth frame every enemy not dying is set to freeze state 9
                        // again. The case then falls through to 4, which draws nothing in the
                        // switch; the strike pose is drawn after it.
                        case 3:{
                            for(int i=0; i<this.enemyAlive.length; i++)
                                if(this.enemyState[i]!=100)
                                    enemyState[i]=9;
                            }
                        case 4:
                            break;

                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                            {
                                playSound(3);
                            if(playerFacing==1){
                                graphics.drawImage(playerLeftImages[4], playerX+offsetX, playerY+offsetY,Graphics.BOTTOM | Graphics.HCENTER);
                                // With playerFacing 1 the images start at x 140 and move left 25
                                // pixels per frame, reaching -10 at attackFrame 11. Facing 0
                                // mirrors this, from -10 to 140.
                                graphics.drawImage(this.weaponImage, 140-25*(attackFrame-5)+offsetX, 0x40+offsetY,
                                                   Graphics.BOTTOM | Graphics.HCENTER);

                                graphics.drawImage(this.weaponImage, 130-25*(attackFrame-5)+offsetX, 80+offsetY,
                                                   Graphics.BOTTOM | Graphics.HCENTER);

                            }else{
                                graphics.drawImage(playerRightImages[4], playerX+offsetX, playerY+offsetY,Graphics.BOTTOM | Graphics.HCENTER);
                                graphics.drawImage(this.weaponImage, -10+25*(attackFrame-5)+offsetX, 0x40+offsetY,
                                                   Graphics.BOTTOM | Graphics.HCENTER);
                                graphics.drawImage(this.weaponImage, -20+25*(attackFrame-5)+offsetX, 80+offsetY,
                                                   Graphics.BOTTOM | Graphics.HCENTER);
                            }
                            }
                            break;


                        case 12:
                                    // Ends the special. The player stands, and actionCooldown 0
                                    // starts the wait of ten player draws before the next special.
                                    playerState=0;
                                    attackFrame=-1;
                                    actionCooldown=0;
                                    if(playerFacing==1) {
                                        graphics.drawImage(playerLeftImages[0], playerX+offsetX, playerY+offsetY,
                                                           Graphics.BOTTOM | Graphics.HCENTER);
                                        graphics.drawImage(playerLeftImages[8], playerX+offsetX-24, playerY-21+offsetY,
                                                           Graphics.BOTTOM| Graphics.HCENTER );
                                    }else{
                                        graphics.drawImage(playerRightImages[0], playerX+offsetX, playerY+offsetY,
                                                           Graphics.BOTTOM | Graphics.HCENTER);
                                        graphics.drawImage(playerRightImages[8], playerX+25+offsetX, playerY-21+offsetY,
                                                           Graphics.BOTTOM| Graphics.HCENTER );
                                    }


                                    // Damage reaches every enemy in the wave that is not already
                                    // dying, in any lane or position. An enemy brought to 0 health
                                    // here dies once the stagger leads it into state 7.
                                    for(int i=0; i<    enemyState.length; i++)
                                    {
                                        if(this.enemyState[i]!=100)
                                        {
                                            enemyState[i]=11;
                                            enemyHealth[i]-= 7;
                                        }
                                    }

                            break;
                    }  /*switch */

                    // Frames 3 and 4 draw the strike pose here, since those cases draw nothing
                    // themselves.
                    if(attackFrame==3 || attackFrame==4){
                        if(playerFacing==1){
                            graphics.drawImage(playerLeftImages[4], playerX+offsetX, playerY+offsetY,Graphics.BOTTOM | Graphics.HCENTER);
                        }else{
                            graphics.drawImage(playerRightImages[4], playerX+offsetX, playerY+offsetY,Graphics.BOTTOM | Graphics.HCENTER);
                        }
                    }
         }
                    attackFrame++;
                }
                break;

            /******按下9键释放必杀技B*****/
            case 62:  {
                 {

                // Special B, nine frames. It has the same orb and freeze as special A. On frames 5
                // to 7 one of three images is drawn over each frozen enemy, raised 0, 10 and 30
                // pixels. On frame 8 every enemy not dying loses 12 health and staggers.
                // keyPressed charges 3 health to start it.
                if(this.attackFrame==1){
                    playSound(2);
                }
                switch(this.attackFrame){
                    case 0:
                    case 1:
                    case 2:
                        {
                            graphics.setColor(0xffffff);
                            if(playerFacing==1){
                                graphics.drawImage(playerLeftImages[3], playerX+offsetX, playerY    +offsetY        ,Graphics.BOTTOM| Graphics.HCENTER);
                                graphics.fillArc(playerX+3-attackFrame*2+offsetX, playerY-45-attackFrame*2+offsetY, 6*(attackFrame+4), 6*(attackFrame+4), 0, 360);
                            }else{
                                graphics.drawImage(playerRightImages[3], playerX+offsetX, playerY+offsetY,   Graphics.BOTTOM | Graphics.HCENTER);
                                graphics.fillArc(playerX-30-attackFrame*2+offsetX, playerY-45-attackFrame*2+offsetY, 6*(attackFrame+4), 6*(attackFrame+4), 0, 360);
                            }
                        }
                        break;


                    case 3:{
                        for(int i=0; i<this.enemyAlive.length; i++)
                            if(this.enemyState[i]!=100)
                                enemyState[i]=9;
                        }
                    case 4:
                        break;

                    case 5:      {
                        playSound(3);
                        if(playerFacing==1){
                            graphics.drawImage(playerLeftImages[4], playerX+offsetX, playerY    +offsetY        ,Graphics.BOTTOM| Graphics.HCENTER );
                        }else{
                            graphics.drawImage(playerRightImages[4], playerX+offsetX, playerY+offsetY,   Graphics.BOTTOM | Graphics.HCENTER);
                        }
                        // Only enemies still in freeze state 9 get an image, so enemies already
                        // dying are passed over.
                        for(int i=0; i< enemyState.length; i++){
                            if(this.enemyState[i]==9)
                            {
                                graphics.drawImage(        this.itemImages[0], enemyX[i]+offsetX, enemyY[i]+offsetY, Graphics.BOTTOM | Graphics.HCENTER);
                            }
                        }
                        }
                        break;


                    case 6:                      {

                            if(playerFacing==1){
                                 graphics.drawImage(        playerLeftImages[4], playerX+offsetX, playerY+offsetY,   Graphics.BOTTOM | Graphics.HCENTER);
                            }else{
                                 graphics.drawImage(        playerRightImages[4], playerX+offsetX, playerY+offsetY,   Graphics.BOTTOM | Graphics.HCENTER);

                            }
                            for(int i=0; i< this.enemyState.length; i++)
                                if(this.enemyState[i]==9)
                                    graphics.drawImage(itemImages[1], enemyX[i]+offsetX, enemyY[i]+offsetY-10,   Graphics.BOTTOM | Graphics.HCENTER);
                        }
                        break;


                    case 7:{
                            if(playerFacing==1){
                                graphics.drawImage(playerLeftImages[4], playerX+offsetX, playerY+offsetY,   Graphics.BOTTOM | Graphics.HCENTER);
                            }else{
                                graphics.drawImage(playerRightImages[4], playerX+offsetX, playerY+offsetY,   Graphics.BOTTOM | Graphics.HCENTER);
                            }
                            for(int i=0; i< this.enemyState.length; i++)
                                if(this.enemyState[i]==9)
                                    graphics.drawImage(this.itemImages[2],        enemyX[i]+offsetX, enemyY[i]+offsetY-30,   Graphics.BOTTOM | Graphics.HCENTER);
                           }
                            break;

                    case 8:                   {
                    playerState=0;
                    attackFrame=-1;
                    actionCooldown=0;
                    if(playerFacing==1){
                        graphics.drawImage(playerLeftImages[0], playerX+offsetX, playerY+offsetY,Graphics.BOTTOM | Graphics.HCENTER);
                        graphics.drawImage(playerLeftImages[8], playerX+offsetX-24, playerY-21+offsetY,Graphics.BOTTOM| Graphics.HCENTER);
                    }else{
                        graphics.drawImage(playerRightImages[0], playerX+offsetX, playerY+offsetY,Graphics.BOTTOM | Graphics.HCENTER);
                        graphics.drawImage(playerRightImages[8], playerX+25+offsetX, playerY-21+offsetY,Graphics.BOTTOM| Graphics.HCENTER );
                    }


                    // Twelve damage to every enemy not dying, anywhere in the play area, followed
                    // by the same stagger as special A.
                    for(int i=0; i< enemyState.length; i++)
                    {
                        if(this.enemyState[i]!=100)
                        {
                            enemyState[i]=11;
                            enemyHealth[i]-=12;
                        }
                    }
}
                    break;
                }  /*switch */

                if(attackFrame==3 || attackFrame==4){
                    if(playerFacing==1){
                                    graphics.drawImage(playerLeftImages[4], playerX+offsetX, playerY+offsetY,   Graphics.BOTTOM | Graphics.HCENTER);
                    }else{
                        graphics.drawImage(playerRightImages[4], playerX+offsetX, playerY+offsetY,   Graphics.BOTTOM | Graphics.HCENTER);
                    }
                }
         }
	attackFrame++;
                }
                break; /* case 62 */

        } /* switch( playerState )    */
    }

    /**
     * True when every slot's enemyAlive is 0, which includes an empty array. deadCount is left
     * holding the number of dead slots.
     */
    public boolean allEnemiesDefeated()
    {
        deadCount=0;
        for(int i=0;i<enemyAlive.length;i++){if(enemyAlive[i]==0)deadCount++;}

        if(deadCount == enemyAlive.length)return true;
        else return false;
    }

    /**
     * Draws enemy enemyIndex from the given 14-frame set and advances its state by one step.
     * Frames 0 to 6 are used when enemyFacing is 1 and 7 to 13 when it is 0: stand, step, wind-up,
     * strike, hit, knockdown, fallen. Idle, lane change, retreat and advance end by calling
     * chooseEnemyAction, so they last one frame unless the same action is picked again.
     * enemyAnimFrame keeps alternating the step pose across those picks.
     */
    public void drawEnemy(Graphics graphics, Image []images, int enemyIndex){
        /* 停在中间位置的敌人落到下方路线 */
        if(
          enemyState[enemyIndex]!=6&&
          enemyState[enemyIndex]!=7&&
          enemyState[enemyIndex]!=9&&
          enemyState[enemyIndex]!=1&&
          this.enemyY[enemyIndex]==0x48)
            enemyY[enemyIndex]=0x50;

        // The lane drop above skips states 1, 6, 7 and 9, so an enemy that is changing lane,
        // knocked down, fallen or frozen keeps y 0x48. At that y it matches neither outer lane in
        // the hit tests.
        switch(this.enemyState[enemyIndex]){
            // Idle: draws the standing pose and picks the next action.
            case 0:
                if(this.enemyFacing[enemyIndex]==1){
                    graphics.drawImage(images[0], enemyX[enemyIndex]+offsetX, enemyY[enemyIndex]+offsetY,Graphics.BOTTOM | Graphics.HCENTER );
                    if(enemyType[enemyIndex]==3)graphics.drawImage(badgeImage, enemyX[enemyIndex]-22+offsetX, enemyY[enemyIndex]-21+offsetY,Graphics.BOTTOM| Graphics.HCENTER );
                }else{
                    graphics.drawImage(images[7], enemyX[enemyIndex]+offsetX, enemyY[enemyIndex]+offsetY,Graphics.BOTTOM | Graphics.HCENTER );
                    if(enemyType[enemyIndex]==3)graphics.drawImage(badgeImageFlipped, enemyX[enemyIndex]+23+offsetX, enemyY[enemyIndex]-21+offsetY,Graphics.BOTTOM| Graphics.HCENTER );
                }
                this.chooseEnemyAction(enemyIndex);
                break;



            // Lane change over two frames; frame 1 runs only if chooseEnemyAction picks 1 again.
            // With enemyFacing 1, frame 0 records in enemyFlag whether it started on 0x40, then
            // moves to 0x48. Frame 1 goes to 0x50 if so, else to 0x40. With enemyFacing 0, frame 0
            // moves straight to 0x50 and frame 1 uses the same rule.
            case 1:
                if(this.enemyFacing[enemyIndex]==1){
                    if(enemyAnimFrame[enemyIndex]==0){
                        if(        enemyY[enemyIndex]==0x40)
                                enemyFlag[enemyIndex]=1;
                        enemyY[enemyIndex]=0x48;
                        graphics.drawImage(        images[1], enemyX[enemyIndex]+offsetX, enemyY[enemyIndex]+offsetY        ,Graphics.BOTTOM| Graphics.HCENTER );
                        if(enemyType[enemyIndex]==3)graphics.drawImage(badgeImage, enemyX[enemyIndex]-22+offsetX, enemyY[enemyIndex]-18+offsetY,Graphics.BOTTOM| Graphics.HCENTER );
                        enemyAnimFrame[enemyIndex]=1;
                    }else{
                                                if(        enemyFlag[enemyIndex]==1){
                                                                 enemyY[enemyIndex]=0x50;
                                                                 enemyFlag[enemyIndex]=0;
                             }else{
                                                                 enemyY[enemyIndex]=0x40;
                             }
                        graphics.drawImage(images[0], enemyX[enemyIndex]+offsetX, enemyY[enemyIndex]+offsetY,Graphics.BOTTOM | Graphics.HCENTER );
                        if(enemyType[enemyIndex]==3)graphics.drawImage(badgeImage, enemyX[enemyIndex]-22+offsetX, enemyY[enemyIndex]-21+offsetY,Graphics.BOTTOM| Graphics.HCENTER );
                        enemyAnimFrame[enemyIndex]=0;
                        enemyState[enemyIndex]=0;
                    }
                }else{
                                            if(        enemyAnimFrame[enemyIndex]==0){
                                                                 if(        enemyY[enemyIndex]==0x40)
                                                                         enemyFlag[enemyIndex]=1;
                                                                 this.enemyY[enemyIndex]=0x50;
                                                                 graphics.drawImage(images[8], enemyX[enemyIndex]+offsetX, enemyY[enemyIndex]+offsetY,Graphics.BOTTOM | Graphics.HCENTER );
                                                                 if(enemyType[enemyIndex]==3)graphics.drawImage(badgeImageFlipped, enemyX[enemyIndex]+23+offsetX, enemyY[enemyIndex]-18+offsetY,Graphics.BOTTOM| Graphics.HCENTER );
                                                                 enemyAnimFrame[enemyIndex]=1;
                                                     }else{
                                                                 if(enemyFlag[enemyIndex]==1){
                                                                     enemyY[enemyIndex]=0x50;
                                                                                                                                         enemyFlag[enemyIndex]=0;
                                                                 }else{
                                                                        enemyY[enemyIndex]=0x40;
                                                                 }
                                                                 graphics.drawImage(images[7], enemyX[enemyIndex]+offsetX, enemyY[enemyIndex]+offsetY,Graphics.BOTTOM | Graphics.HCENTER );
                                                                 if(enemyType[enemyIndex]==3)graphics.drawImage(badgeImageFlipped, enemyX[enemyIndex]+23+offsetX, enemyY[enemyIndex]-21+offsetY,Graphics.BOTTOM| Graphics.HCENTER );

                                                                 enemyAnimFrame[enemyIndex]=0;
                                                                 enemyState[enemyIndex]=0;
                                                     }
                                            }
                this.chooseEnemyAction(enemyIndex);
                break; /* case 1*/

            /****攻击******/
            case 2:
                // Attack over three frames counted by enemyAttackTimer. It stays in state 2 until
                // the counter reaches 3, then a new action is picked and the timer returns to 0.
                // The blow can land only on the frame where the timer is 1, and never while the
                // player is knocked back or down.
                if(this.enemyAttackTimer[enemyIndex]==0){
                    if(this.enemyFacing[enemyIndex]==1){
                                                                graphics.drawImage(images[2], this.enemyX[enemyIndex]+offsetX, this.enemyY[enemyIndex]+offsetY,Graphics.BOTTOM | Graphics.HCENTER );
                        if(enemyType[enemyIndex]==3)graphics.drawImage(badgeImageFlipped, this.enemyX[enemyIndex]+23+offsetX, this.enemyY[enemyIndex]-33+offsetY,Graphics.BOTTOM| Graphics.HCENTER );
                                        }else{
                                                                graphics.drawImage(images[9], this.enemyX[enemyIndex]+offsetX, this.enemyY[enemyIndex]+offsetY,Graphics.BOTTOM | Graphics.HCENTER );
                        if(enemyType[enemyIndex]==3)graphics.drawImage(badgeImage, this.enemyX[enemyIndex]-23+offsetX, this.enemyY[enemyIndex]-33+offsetY,Graphics.BOTTOM| Graphics.HCENTER );
                                        }
                    this.enemyAttackTimer[enemyIndex]=1;
                }else {
                                            if(enemyFacing[enemyIndex]==1){
                                                                graphics.drawImage(images[3], this.enemyX[enemyIndex]+offsetX, this.enemyY[enemyIndex]+offsetY,   Graphics.BOTTOM | Graphics.HCENTER);
                        if(enemyType[enemyIndex]==3)graphics.drawImage(effectLeftImage, this.enemyX[enemyIndex]-23+offsetX, this.enemyY[enemyIndex]+5+offsetY        ,Graphics.BOTTOM| Graphics.HCENTER);               }else{
                                                                graphics.drawImage(images[10], this.enemyX[enemyIndex]+offsetX, this.enemyY[enemyIndex]+offsetY,   Graphics.BOTTOM | Graphics.HCENTER);
                        if(enemyType[enemyIndex]==3)graphics.drawImage(effectRightImage, this.enemyX[enemyIndex]+23+offsetX, this.enemyY[enemyIndex]+5+offsetY,Graphics.BOTTOM | Graphics.HCENTER);
                                        }                                                if((playerState!=2 && playerState!=22)&&enemyAttackTimer[enemyIndex]==1)   {

                                                        // Reach is 35 pixels in front on the exact same
                                                        // lane, so an enemy with enemyFacing 1 at x 80 hits
                                                        // a player from x 45 to 80. The player turns to face
                                                        // it, loses enemyDamage health, and enters hurt
                                                        // state 3 for three frames.
                                                        if(playerX-enemyX[enemyIndex]>=-35 && enemyFacing[enemyIndex]==1 && playerX-enemyX[enemyIndex]<=0 && playerY==enemyY[enemyIndex]){
                            graphics.drawImage(effectImages[0], playerX+10+offsetX, playerY-5+offsetY,Graphics.BOTTOM | Graphics.HCENTER);
                                                                healthBar-=enemyDamage[enemyIndex];
                                                                playSound(1);
                                                                playerFacing=0;
                                                                // A type-3 attacker adds 3, which is enough on its
                                                                // own for knockback on the player's next hurt frame.
                                                                if(enemyType[enemyIndex]==3)hitStunCount+=3;                        else hitStunCount++;
                                                                hurtTimer=3;
                                                                playerState=3;
                                                        }
                                                        if (enemyFacing[enemyIndex]==0 && playerX-enemyX[enemyIndex]<=35 && playerX-enemyX[enemyIndex]>=0 && playerY==enemyY[enemyIndex])
                                                        {  graphics.drawImage(effectImages[1], playerX-10+offsetX, playerY-5+offsetY,Graphics.BOTTOM | Graphics.HCENTER);
                                                                healthBar-=enemyDamage[enemyIndex];
                                                                playSound(1);
                                                                playerFacing=1;
                                                                hurtTimer=3;
                                                            if(enemyType[enemyIndex]==3)hitStunCount+=3;                                                        else hitStunCount++;
                                                                playerState=3;}
                               }

                    enemyAttackTimer[enemyIndex]++;
                    if(enemyAttackTimer[enemyIndex]==3){
                                                                chooseEnemyAction(enemyIndex);
                                                        enemyAttackTimer[enemyIndex]=0;
                    }
                                    }
                break;


            /****后退******/
            case 3:
                // Retreat: 8 pixels per frame away from the facing direction, alternating step and
                // stand poses. It moves only while x is inside -100..180 for enemyFacing 1, or
                // -60..200 for enemyFacing 0.
                if(enemyFacing[enemyIndex]==1){
                    if(this.enemyAnimFrame[enemyIndex]==0){
                        if(enemyX[enemyIndex]>-100 && enemyX[enemyIndex]<180)
                            enemyX[enemyIndex]+=8;
                        graphics.drawImage(images[1], this.enemyX[enemyIndex]+offsetX, this.enemyY[enemyIndex]+offsetY,   Graphics.BOTTOM | Graphics.HCENTER);
                        if(enemyType[enemyIndex]==3)graphics.drawImage(badgeImage, this.enemyX[enemyIndex]-22+offsetX, this.enemyY[enemyIndex]-18+offsetY,Graphics.BOTTOM| Graphics.HCENTER        );
                        this.enemyAnimFrame[         enemyIndex]=1;
                    }else{
                        if(enemyX[enemyIndex]>-100 && enemyX[enemyIndex]<180)
                            this.enemyX[enemyIndex]+=8;
                        graphics.drawImage(images[0], this.enemyX[enemyIndex]+offsetX, this.enemyY[enemyIndex]+offsetY,   Graphics.BOTTOM | Graphics.HCENTER);
                        if(enemyType[enemyIndex]==3)graphics.drawImage(badgeImage, this.enemyX[enemyIndex]-22+offsetX, this.enemyY[enemyIndex]-21+offsetY,Graphics.BOTTOM| Graphics.HCENTER        );
                        this.enemyAnimFrame[         enemyIndex]=0;
                        this.enemyState[enemyIndex         ]=0;
                    }
                }else{
                    if(enemyAnimFrame[enemyIndex]==0){
                        if(enemyX[enemyIndex]<200 && enemyX[enemyIndex]>-60)
                            enemyX[enemyIndex]-=8;

                        graphics.drawImage(images[8], enemyX[enemyIndex]+offsetX, enemyY[enemyIndex]+offsetY,   Graphics.BOTTOM | Graphics.HCENTER);
                        if(enemyType[enemyIndex]==3)graphics.drawImage(badgeImageFlipped, enemyX[enemyIndex]+23+offsetX, enemyY[enemyIndex]-18+offsetY,Graphics.BOTTOM| Graphics.HCENTER        );
                        enemyAnimFrame[enemyIndex]=1;
                    }else{
                        if(enemyX[enemyIndex]<200 && enemyX[enemyIndex]>-60)
                            enemyX[enemyIndex]-=8;
                        graphics.drawImage(images[7], enemyX[enemyIndex]+offsetX, enemyY[enemyIndex]+offsetY,   Graphics.BOTTOM | Graphics.HCENTER);
                        if(enemyType[enemyIndex]==3)graphics.drawImage(badgeImageFlipped, enemyX[enemyIndex]+23+offsetX, enemyY[enemyIndex]-21+offsetY,Graphics.BOTTOM| Graphics.HCENTER        );
                        enemyAnimFrame[         enemyIndex]=0;
                        enemyState[enemyIndex         ]=0;
                    }
                }                 chooseEnemyAction(enemyIndex);
                break;

            // Advance: 8 pixels per frame toward the facing direction, limited to x under 200 for
            // enemyFacing 1 or over -100 for enemyFacing 0. Enemies placed at -20 or 130 walk into
            // view this way.
            case 4:
                if(this.enemyFacing[enemyIndex]==1){
                    if(this.enemyAnimFrame[enemyIndex]==0){
                        if(enemyX[enemyIndex]<200)
                            enemyX[enemyIndex]-=8;

                        graphics.drawImage(images[1], this.enemyX[enemyIndex]+offsetX, this.enemyY[enemyIndex]+offsetY        ,Graphics.BOTTOM| Graphics.HCENTER        );
                        if(enemyType[enemyIndex]==3)graphics.drawImage(badgeImage, this.enemyX[enemyIndex]-22+offsetX, this.enemyY[enemyIndex]-18+offsetY,Graphics.BOTTOM| Graphics.HCENTER );
                        this.enemyAnimFrame[         enemyIndex]=1;
                    }else{
                        if(enemyX[enemyIndex]<200)
                            enemyX[enemyIndex]-=8;
                        graphics.drawImage(images[0], this.enemyX[enemyIndex]+offsetX, this.enemyY[enemyIndex]+offsetY,   Graphics.BOTTOM | Graphics.HCENTER);
                        if(enemyType[enemyIndex]==3)graphics.drawImage(badgeImage, this.enemyX[enemyIndex]-22+offsetX, this.enemyY[enemyIndex]-21+offsetY,Graphics.BOTTOM| Graphics.HCENTER );
                        this.enemyAnimFrame[enemyIndex]=0;
                        this.enemyState[enemyIndex         ]=0;
                    }
                }else{
                    if(this.enemyAnimFrame[enemyIndex]==0){
                        if(enemyX[enemyIndex]>-100)
                            enemyX[enemyIndex]+=8;
                        graphics.drawImage(images[8], this.enemyX[enemyIndex]+offsetX, this.enemyY[enemyIndex]+offsetY,   Graphics.BOTTOM | Graphics.HCENTER);
                        if(enemyType[enemyIndex]==3)graphics.drawImage(badgeImageFlipped, this.enemyX[enemyIndex]+23+offsetX, this.enemyY[enemyIndex]-18+offsetY,Graphics.BOTTOM| Graphics.HCENTER        );
                        this.enemyAnimFrame[         enemyIndex]=1;
                    }else{
                        if(enemyX[enemyIndex]>-100)
                            enemyX[enemyIndex]+=8;
                        graphics.drawImage(images[7], this.enemyX[enemyIndex]+offsetX, this.enemyY[enemyIndex]+offsetY,   Graphics.BOTTOM | Graphics.HCENTER);
                        if(enemyType[enemyIndex]==3)graphics.drawImage(badgeImageFlipped, this.enemyX[enemyIndex]+23+offsetX, this.enemyY[enemyIndex]-21+offsetY,Graphics.BOTTOM| Graphics.HCENTER        );
                        this.enemyAnimFrame[         enemyIndex]=0;
                        this.enemyState[enemyIndex         ]=0;}}
                this.chooseEnemyAction(    enemyIndex);
                break;

            /******被打到*******/
            case 5:     if(enemyFacing[enemyIndex]==1){
                                    graphics.drawImage(images[4], enemyX[enemyIndex]+offsetX, enemyY[enemyIndex]+offsetY,   Graphics.BOTTOM | Graphics.HCENTER);
                }else{
                                    graphics.drawImage(images[11], enemyX[enemyIndex]+offsetX, enemyY[enemyIndex]+offsetY,   Graphics.BOTTOM | Graphics.HCENTER);
                }
                // Hit stun lasts until enemyFlag reaches 8 frames without a new weak hit; then the
                // enemy stands with its weak-hit count cleared. Three weak hits (enemyTimer 3)
                // send it into knockdown before health is checked. Only when that does not apply
                // does 0 or less health lead to death, and each kill adds 8 to specialProgress.
                enemyFlag[enemyIndex]++;
                if(enemyFlag[enemyIndex]>=8){
                    enemyFlag[enemyIndex]=0;
                    enemyTimer[enemyIndex]=    0;
                    enemyState[enemyIndex         ]=    0;
                }
                                                                if(enemyTimer[enemyIndex]>=3)
                                                                {

                        enemyState[enemyIndex         ]=6;
                    break;
                }
                if(enemyHealth[enemyIndex]<=0){
                    specialProgress+=        8;
                    if(specialProgress==48){
                        specialCount++;
                        specialProgress=0;
                        specialCount=Math.min(specialCount, 5);
                    }
                    // The death blink counts enemyFlag up from this 0.
                    enemyFlag[enemyIndex]=0;
                    enemyState[enemyIndex         ]=    100;
                }
                                break; /* 敌人被击打死亡状态 */

              // Heavy hit: 3 damage (6 on difficulty 4) and enemyTimer set to 4. There is no
              // break, so the knockdown push below runs in the same frame.
              case 8:if(difficulty==4)enemyHealth[enemyIndex]-=6;
                                else enemyHealth[enemyIndex]-=3;        enemyTimer[enemyIndex]=4;
            // Knockdown: the enemy is pushed 2*knockdownStep against its facing (16 pixels, or 32
            // on difficulty 4) and drawn halfway through the push. enemyTimer drops by one here and
            // by one per frame in state 7 until it reaches -2. After a weak combo (3) the fall
            // lasts 4 frames; after a heavy hit (4) it lasts 5.
            case 6:      {    if(this.enemyFacing[enemyIndex]==1){
                                                                        enemyX[enemyIndex]+=knockdownStep;
                                        graphics.drawImage(images[5], enemyX[enemyIndex]+offsetX, enemyY[enemyIndex]+offsetY-5,   Graphics.BOTTOM | Graphics.HCENTER);
                                enemyX[enemyIndex]+=knockdownStep;
                        }else{
                                enemyX[enemyIndex]-=knockdownStep;
                                graphics.drawImage(images[12], enemyX[enemyIndex]+offsetX, enemyY[enemyIndex]+offsetY-5,   Graphics.BOTTOM | Graphics.HCENTER);
                                enemyX[enemyIndex]-=knockdownStep;
                        }
                        enemyTimer[enemyIndex]--;
                        enemyState[enemyIndex         ]=    7;
                }
                                break;
            // Fallen: counts enemyTimer down by one per frame and stands up at -2. Health is
            // checked after the stand-up test, so an enemy at 0 or less health goes into the death
            // blink on that frame even if it was about to stand.
            case 7:  {         if(enemyFacing[enemyIndex]==1){
                                        graphics.drawImage(        images[6], enemyX[enemyIndex]+offsetX, enemyY[enemyIndex]+offsetY,   Graphics.BOTTOM | Graphics.HCENTER);
                                }else{
                                        graphics.drawImage(        images[13], enemyX[enemyIndex]+offsetX, enemyY[enemyIndex]+offsetY,   Graphics.BOTTOM | Graphics.HCENTER);
                        }
                        enemyTimer[enemyIndex]--;
                        if(enemyTimer[enemyIndex]<=-2){
                                enemyState[enemyIndex         ]=    0;
                                enemyTimer[enemyIndex]=    0;
                        }
                        if(enemyHealth[enemyIndex]<=0){
                                specialProgress+=        8;
                                if(specialProgress==48){
                                    specialCount++;
                                    specialProgress=0;
                                    specialCount=Math.min(specialCount, 5);
                                }
                                enemyState[enemyIndex         ]=    100;
                                enemyFlag[enemyIndex]=0;
                        }
                }
                break;

            /* 被必杀技定住 */
            case 9:      {       if(this.enemyFacing[enemyIndex]==1){
                                        graphics.drawImage(        images[4], enemyX[enemyIndex]+offsetX, enemyY[enemyIndex]+offsetY,   Graphics.BOTTOM | Graphics.HCENTER);
                                }else{
                                        graphics.drawImage(        images[11], enemyX[enemyIndex]+offsetX, enemyY[enemyIndex]+offsetY,   Graphics.BOTTOM | Graphics.HCENTER);
                        }
                        // Frozen until the special's last frame moves it to stagger. Holding
                        // enemyTimer at 4 means state 7 later keeps it down for six frames,
                        // counting 4 to -2.
                        enemyTimer[enemyIndex]=4;
                }                break;
            /******转身*******/
            case 10:     {if(this.enemyFacing[enemyIndex]==1){
                                     // Turn: flips enemyFacing, draws the new standing pose and
                                     // returns to idle. chooseEnemyAction picks this when the
                                     // player is behind the enemy; for enemyFacing 0 the player
                                     // must also be at least 15 pixels away.
                                     enemyFacing[enemyIndex]=0;
                                graphics.drawImage(        images[7], this.enemyX[enemyIndex]+offsetX, this.enemyY[enemyIndex]+offsetY,   Graphics.BOTTOM | Graphics.HCENTER);
                                if(enemyType[enemyIndex]==3)      graphics.drawImage(badgeImageFlipped, this.enemyX[enemyIndex]+23+offsetX, this.enemyY[enemyIndex]-21+offsetY,Graphics.BOTTOM| Graphics.HCENTER        );
                                enemyState[enemyIndex]=0;
                        }else{
                                        graphics.drawImage(        images[0], this.enemyX[enemyIndex]+offsetX, this.enemyY[enemyIndex]+offsetY,   Graphics.BOTTOM | Graphics.HCENTER);
                                        if(enemyType[enemyIndex]==3)graphics.drawImage(badgeImage, this.enemyX[enemyIndex]-22+offsetX, this.enemyY[enemyIndex]-21+offsetY,Graphics.BOTTOM| Graphics.HCENTER        );
                                        this.enemyFacing[enemyIndex]=1;
                                        enemyState[enemyIndex]=0;
                        }
                }
                break;
            // Stagger after a special's final frame: six frames alternating the two stagger poses
            // by the parity of enemyAnimFrame, then state 12 with the counter reset.
            case 11: {
                                     if(this.enemyFacing[enemyIndex]==1){
                                                        if(this.enemyAnimFrame[enemyIndex] %2==0){
                                                            playSound(3);
                                                                                                       graphics.drawImage(        this.staggerImages[0], this.enemyX[enemyIndex]+offsetX, this.enemyY[enemyIndex]+offsetY,   Graphics.BOTTOM | Graphics.HCENTER);
                                                                                }else{
                                                                                    playSound(3);
                                                        graphics.drawImage(        this.staggerImages[1], this.enemyX[enemyIndex]+offsetX, this.enemyY[enemyIndex]+offsetY,   Graphics.BOTTOM | Graphics.HCENTER);
                                                                    }
                            }                                          else{
                                                            if(this.enemyAnimFrame[enemyIndex] %2==0){
                                                                graphics.drawImage(        this.staggerImages[1], this.enemyX[enemyIndex]+offsetX, this.enemyY[enemyIndex]+offsetY,   Graphics.BOTTOM | Graphics.HCENTER);
                                                                                }else{
                                                                                    graphics.drawImage(        this.staggerImages[0], this.enemyX[enemyIndex]+offsetX, this.enemyY[enemyIndex]+offsetY,   Graphics.BOTTOM | Graphics.HCENTER);
                                                                        }
                            }
                                        this.enemyAnimFrame[enemyIndex]++;
                                       if(enemyAnimFrame[enemyIndex]==6){
                                                                       this.enemyState[enemyIndex]=12;
                                                                               enemyAnimFrame[enemyIndex]=0;
                             }
                }
                break;


            // One frame of the fallen stagger pose, then fallen state 7, whose enemyTimer decides
            // when the enemy stands.
            case 12:
                if(this.enemyFacing[enemyIndex]==1){
                                                graphics.drawImage(        this.staggerImages[2], this.enemyX[enemyIndex]+offsetX, this.enemyY[enemyIndex]+offsetY,   Graphics.BOTTOM | Graphics.HCENTER);
                                }else{
                                                    graphics.drawImage(        this.staggerImages[3], this.enemyX[enemyIndex]+offsetX, this.enemyY[enemyIndex]+offsetY,   Graphics.BOTTOM | Graphics.HCENTER);
                        }
                                        this.enemyAnimFrame[enemyIndex]++;
                        this.enemyState[enemyIndex]=7;
                                                                break;


               // Death blink. The enemy is drawn only on odd enemyFlag values (1, 3, 5), so it
               // flashes three times over six frames. At 6 the slot is marked dead and moved to y
               // 200, off every lane, so allEnemiesDefeated counts it.
               case 100:  {if(enemyFlag[enemyIndex]%2 == 1){
                                                            if(this.enemyFacing[enemyIndex]==1){
                                                                            graphics.drawImage(        images[6], this.enemyX[enemyIndex]+offsetX, this.enemyY[enemyIndex]+offsetY,   Graphics.BOTTOM | Graphics.HCENTER);
                                                        }else{
                                                                            graphics.drawImage(        images[13], this.enemyX[enemyIndex]+offsetX, this.enemyY[enemyIndex]+offsetY,   Graphics.BOTTOM | Graphics.HCENTER);
                                                }
                                    }
                                    enemyFlag[enemyIndex]++;
                                   if(enemyFlag[enemyIndex]==6){
                                       enemyAlive[enemyIndex]=    0;
                                        enemyY[enemyIndex]=200;
                    }
                    }
                 break;

        }/* switch */

    }/* DrawEnemy     */

    /**
     * Sets the enemy's next state from its position and facing relative to the player, using
     * pickWeightedAction for the random part. The codes 0 to 4 are used directly as states: idle,
     * lane change, attack, retreat, advance; 10 is a turn. Checks run in order. A player behind an
     * enemy facing left turns it. Within 15 pixels the enemy attacks or retreats. A player behind
     * an enemy facing right turns it. Otherwise the lane and facing tables below apply.
     */
    public void chooseEnemyAction(int enemyIndex)
    {
           if(enemyFacing[enemyIndex]==1 && playerX>enemyX[enemyIndex]){
                                                enemyState[enemyIndex]=10;
                                         } else
         if(Math.abs(enemyX[enemyIndex]-playerX)<15)
         {

            // Twenty percent attack, from the two attack weights of 10, and eighty percent
            // retreat.
            enemyState[enemyIndex]=pickWeightedAction(0,0,10,10,80,0);

         } else
         if(enemyFacing[enemyIndex]==0 && playerX<enemyX[enemyIndex]){
                 enemyState[enemyIndex]=10;
         } else if (playerY!=enemyY[enemyIndex])
         {
             // On a different lane. The turn checks above leave the enemy facing the player, so
             // equal facings mean the player is turned away from it.
             if(  Math.abs(enemyX[enemyIndex]-playerX)>25 && enemyFacing[enemyIndex] == playerFacing){
                // When the enemy is more than 50 pixels to the right, it advances every time.
                if(enemyX[enemyIndex]-playerX>50)
                    enemyState[enemyIndex]=pickWeightedAction(0,0,0,0,0,100);
                else
                {
                    enemyState[enemyIndex]=pickWeightedAction(10,10,0,0,10,70);
                }
             } else
             if(  Math.abs(enemyX[enemyIndex]-playerX)>25 && enemyFacing[enemyIndex] != playerFacing){
                if(playerX-enemyX[enemyIndex]>50)
                    enemyState[enemyIndex]=pickWeightedAction(10,0,0,0,0,90);
                else
                {
                    enemyState[enemyIndex]=pickWeightedAction(10,10,0,0,10,70);
                }
             } else
             if(  Math.abs(enemyX[enemyIndex]-playerX)<=25 ){
                if(enemyFacing[enemyIndex] != playerFacing)
                {
                    enemyState[enemyIndex]=pickWeightedAction(10,60,0,0,30,0);
                }
                else
                if(enemyFacing[enemyIndex] == playerFacing)
                {
                    enemyState[enemyIndex]=pickWeightedAction(10,80,0,0,10,0);
                }
             }
         }else /*敌人与人物在同一横向坐标上*/
         {
                // Same lane. Example: player within 20 pixels, turned away and standing (state 0):
                // 20 percent idle, 70 percent attack, 10 percent retreat.
                if(enemyFacing[enemyIndex] == playerFacing && (Math.abs(enemyX[enemyIndex]-playerX)<20))
                {
                        if(playerState==0)
                        enemyState[enemyIndex]=pickWeightedAction(20,0,35,35,10,0);else
                        if(playerState==2 || playerState==22)
                        enemyState[enemyIndex]=pickWeightedAction(25,5,0,0,70,0);else
                        enemyState[enemyIndex]=pickWeightedAction(10,2,10,5,70,0);
                }
                else if(enemyFacing[enemyIndex] != playerFacing && playerFacing==1 && Math.abs(playerX-enemyX[enemyIndex])>20)
                {
                        // Player facing left and the enemy facing right, more than 20 apart.
                        // Against an attacking player: 50 percent advance, 40 retreat. Against a
                        // player knocked back or down: 80 percent retreat. Otherwise: 90 percent
                        // advance.
                        if(playerState==5 || playerState==4)
                        enemyState[enemyIndex]=pickWeightedAction(0,10,0,0,40,50);else
                        if(playerState==2 || playerState==22)
                        enemyState[enemyIndex]=pickWeightedAction(5,5,0,0,80,10);else
                        enemyState[enemyIndex]=pickWeightedAction(0,10,0,0,0,90);
                }
                else if(  Math.abs(enemyX[enemyIndex]-playerX)>20 && enemyFacing[enemyIndex] == playerFacing){
                        // Player turned away and more than 20 pixels off. More than 50 to the
                        // right gives 90 percent advance; closer gives a mix led by 60 percent
                        // advance.
                        if(enemyX[enemyIndex]-playerX>50)
                        enemyState[enemyIndex]=pickWeightedAction(0,10,0,0,0,90);
                        else                        enemyState[enemyIndex]=pickWeightedAction(15,5,0,10,10,60);
                }
                else if(enemyFacing[enemyIndex] != playerFacing && playerFacing==0 && Math.abs(enemyX[enemyIndex]-playerX)>20)
                {
                        // Player facing right and the enemy facing left, more than 20 apart. The
                        // enemy retreats most against a knocked-down player and mostly advances
                        // against a standing one.
                        if(playerState==5 || playerState==4)
                        enemyState[enemyIndex]=pickWeightedAction(20,5,0,0,40,35);
                        else
                        if(playerState==2 || playerState==22)
                        enemyState[enemyIndex]=pickWeightedAction(10,30,0,0,60,0);
                        else
                        enemyState[enemyIndex]=pickWeightedAction(0,10,0,0,0,90);
                }
                else if(enemyFacing[enemyIndex] != playerFacing && Math.abs(enemyX[enemyIndex]-playerX)<20)
                {
                        // Facing each other within 20 pixels. Against an attacking player: 40
                        // idle, 5 lane, 40 retreat, 15 advance. Against a player knocked back or
                        // down: 20 idle, 80 retreat. Otherwise: 30 idle, 30 attack, 20 retreat, 20
                        // advance.
                        if(playerState==5 || playerState==4)
                        enemyState[enemyIndex]=pickWeightedAction(40,5,0,0,40,15);
                        else
                        if(playerState==2 || playerState==22)
                        enemyState[enemyIndex]=pickWeightedAction(20,0,0,0,80,0);
                     else
                        enemyState[enemyIndex]=pickWeightedAction(30,0,15,15,20,20);
                }
                else enemyState[enemyIndex]=pickWeightedAction(20,0,10,10,10,50);
                // When the first test does not match, a same-lane enemy outside x 0..130 is sent
                // to advance.
                if(this.enemyType[enemyIndex]==0 && (enemyState[enemyIndex]==22 || enemyState[enemyIndex]==2))
                        enemyState[enemyIndex]=23;
                else if(enemyX[enemyIndex]<0 || enemyX[enemyIndex]>130)
                        enemyState[enemyIndex]=pickWeightedAction(0,0,0,0,0,100);
           }
           if(enemyState[enemyIndex]==22 || enemyState[enemyIndex]==23)
                enemyState[enemyIndex]=2;
    }

    /**
     * Paints a stage backdrop into the back buffer. It draws road edge lines with a step, two
     * lines at y 104 and 106, and a sky fill on stages 0 and 2. Then come ground tiles along y 82,
     * scenery along y 50 (34 on stage 2), the stage label and the two soft-key labels at the
     * bottom. Other stage numbers get only the lines and the soft-key labels. A failed image load
     * ends the drawing silently.
     */
    public void drawStageMap(int stage){

        try{
            clearBackBuffer();

        Image groundImage=null;
        Image sceneryImage=null;
                backGraphics.setColor(0XDBB6AB);
                backGraphics.drawLine(0,83,76,83);
                backGraphics.drawLine(76,83,82,100);
                backGraphics.drawLine(82,100,120,100);

                backGraphics.drawLine(0,85,74,85);
                backGraphics.drawLine(74,85,80,102);
                backGraphics.drawLine(80,102,120,102);

                backGraphics.drawLine(0,104,120,104);
                 backGraphics.drawLine(0,106,120,106);
     switch(stage){
                            case 0: /* Stage 1 */
                                backGraphics.setColor(0x0092FF);
                                backGraphics.fillRect(0,0,120,50);
                                groundImage=Image.createImage("/t1.png");
                                sceneryImage=Image.createImage("/t3.png");
                                // Twelve 10-pixel tiles cover the 120-pixel width.
                                for(int x=0; x<12; x++)
                                {
                                                                          backGraphics.drawImage(groundImage, 0+x*10,82,Graphics.BOTTOM|Graphics.LEFT);
                                    backGraphics.drawImage(sceneryImage, 0+x*10,50,Graphics.BOTTOM|Graphics.LEFT);

                                                                    }
                                backGraphics.setColor(0xB6DBFF);
                                                         Font f=backGraphics.getFont();
                                backGraphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                                backGraphics.drawString("第一关", 83, 86,Graphics.TOP | Graphics.LEFT  );
                                                        backGraphics.setFont(f);

                            break;
                            case 1: /* Stage 2 */
                                groundImage=Image.createImage("/t2.png");
                                sceneryImage=Image.createImage("/t4.png");
                                for(int x=0; x<12; x++)
                                {
                                    backGraphics.drawImage(groundImage, 0+x*10,82,Graphics.BOTTOM|Graphics.LEFT);
                                }
                                for(int x=0; x<120; x+=30)
                                {
                                    backGraphics.drawImage(sceneryImage, 0+x,50,Graphics.BOTTOM|Graphics.LEFT);
                                }
                                backGraphics.setColor(0xB6DBFF);
                                f=backGraphics.getFont();
                                backGraphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                                backGraphics.drawString("第二关", 83, 86,Graphics.TOP|Graphics.LEFT);
                                backGraphics.setFont(f);
                                break;
                            case 2: /* Stage 3 */

                                backGraphics.setColor(0x0092FF);
                                backGraphics.fillRect(0,0,120,50);
                                groundImage=Image.createImage("/t5.png");
                                sceneryImage=Image.createImage("/t3.png");


                                for(int x=0; x<12; x++)
                                {
                                    backGraphics.drawImage(groundImage, 0+x*10,82,Graphics.BOTTOM|Graphics.LEFT);
                                    backGraphics.drawImage(sceneryImage, 0+x*10,50-16,Graphics.BOTTOM|Graphics.LEFT);
                                }
                                groundImage=Image.createImage("/t7.png");
                                sceneryImage=Image.createImage("/t8.png");
                                backGraphics.drawImage(groundImage, 40,91-50,Graphics.BOTTOM|Graphics.LEFT);
                                backGraphics.drawImage(sceneryImage, 75,76-50,Graphics.BOTTOM|Graphics.LEFT);

                                backGraphics.setColor(0xB6DBFF);
                                f=backGraphics.getFont();
                                backGraphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                                backGraphics.drawString("第三关", 83, 82+4,Graphics.TOP | Graphics.LEFT);
                                backGraphics.setFont(f);

                                break;
                            case 3:
                                 groundImage=Image.createImage("/t1.png");
                                 sceneryImage=Image.createImage("/t6.png");
                                 for(int x=0; x<12; x++)
                                 {
                                     backGraphics.drawImage(groundImage, 0+x*10,82,Graphics.BOTTOM|Graphics.LEFT);
                                 }
                                 for(int x=0; x<120; x+=30)
                                 {
                                     backGraphics.drawImage(sceneryImage, 0+x,50,Graphics.BOTTOM|Graphics.LEFT);
                                 }
                                groundImage=Image.createImage("/t9.png");
                    backGraphics.drawImage(groundImage, 71,82,Graphics.BOTTOM|Graphics.LEFT);
                    backGraphics.drawImage(groundImage, 6,82,Graphics.BOTTOM|Graphics.LEFT);
                                 backGraphics.setColor(0xB6DBFF);
                                                         f=backGraphics.getFont();
                                 backGraphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                                                        backGraphics.drawString("第四关", 83, 82+4,Graphics.TOP | Graphics.LEFT);
                                                         backGraphics.setFont(f);
                                        break;
                                case 4:
                                          groundImage=Image.createImage("/t2.png");
                        sceneryImage=Image.createImage("/t10.png");
                        for(int x=0; x<12; x++)
                        {
                            backGraphics.drawImage(groundImage, 0+x*10,82,Graphics.BOTTOM|Graphics.LEFT);
                        }
                        for(int x=0; x<4; x++)
                        {
                            backGraphics.drawImage(sceneryImage, 0+x*30,50,Graphics.BOTTOM|Graphics.LEFT);
                        }
                backGraphics.setColor(0xB6DBFF);
                                         f=backGraphics.getFont();
                                        backGraphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                        backGraphics.drawString("第五关", 83, 82+4,Graphics.TOP | Graphics.LEFT);
                        backGraphics.setFont(f);

                                        break;
                        }
                                backGraphics.setColor(0xFFFFFF);
                                Font f=backGraphics.getFont();
                                            backGraphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                                backGraphics.drawString("菜单" , 2, 120-2,  Graphics.BOTTOM | Graphics.LEFT );
                                            backGraphics.drawString("暂停"	 , 120-2,120-2,   Graphics.BOTTOM	 | Graphics.RIGHT);
                                backGraphics.setFont(f);
                            }catch(Exception ex){
                        }

    }

    /**
     * Draws the fixed HUD frame into the back buffer: a black panel, an empty health slot where
     * drawHealthBar fills, five 7 by 5 charge slots 9 pixels apart where drawSpecialGauge fills,
     * line glyphs beside each, and a portrait. An image-load failure propagates to the caller,
     * which sits inside paint's try block.
     */
    public void drawHudPanel() throws Exception{

        this.backGraphics.setColor(0);
                     this.backGraphics.fillRect(2,86,71,18);
                     this.backGraphics.setColor(0XDBB6AB);
                     this.backGraphics.fillRect(20,94,51,2);
                     this.backGraphics.setColor(0xFFFFFF);
                     // 3*14+1 is 43, the full healthBar value, so a full bar exactly fills this
                     // slot.
                     this.backGraphics.fillRect(28,86+2,3*14+1,5);
                     for (int i=0;i<5;i++)    this.backGraphics.fillRect(28+i*9,97,7,5);
                     this.backGraphics.drawLine(20,86+2,20,86+6);
                     this.backGraphics.drawLine(20,86+2,22,86+4);
                     this.backGraphics.drawLine(22,86+2,22,86+6);
                     this.backGraphics.drawLine(24,86+2,24,86+6);
                     this.backGraphics.drawLine(24,86+2,26,86+2);
                     this.backGraphics.drawLine(24,86+4,26,86+4);
                     this.backGraphics.drawLine(26,86+2,26,86+4);
                     this.backGraphics.drawLine(20,97,20,99);
                     this.backGraphics.drawLine(20,97,22,97);
                     this.backGraphics.drawLine(20,99,22,99);
                     this.backGraphics.drawLine(20,101,22,101);
                     this.backGraphics.drawLine(22,99,22,101);
                     this.backGraphics.drawLine(24,97,24,101);
                     this.backGraphics.drawLine(24,97,26,97);
                     this.backGraphics.drawLine(24,99,26,99);
                     this.backGraphics.drawLine(26,97,26,99);
                     this.backGraphics.drawImage(Image.createImage("/f.png"),    3,87    ,0);

    }

    /**
     * Draws r from 1 to 100 and returns the band of cumulative weights it falls in. The six
     * weights map to codes 0, 1, 2, 2, 3 and 4, so the third and fourth both give 2, and an r past
     * the first five sums gives 4. Example (10,10,0,0,10,70): r 15 passes 10 but not 20 and gives
     * 1; r 25 passes 20 but not 30 and gives 3.
     */
    public int pickWeightedAction( int w0,int w1, int w2, int w3, int w4, int w5){
        // nextInt()%100 lies in -99..99; abs and +1 bring it to 1..100.
        int r=Math.abs(this.random.nextInt()%100)+1;
        if(r<=w0)return 0;
        else if(r<=w0+w1)return 1;
        else if(r<=w0+w1+w2)return 2;
        else if(r<=w0+w1+w2+w3)return 2;
        else if(r<=w0+w1+w2+w3+w4)return 3;
        else return 4;
    }
    /**
     * Scratch copy of lane y values for drawBattleFrame: slots 0 to numEnemies-1 for the enemies,
     * then the player's slot.
     */
    static int[] laneY;
    /**
     * Replaces every per-enemy array with new ones of length numEnemies and fills them for a fresh
     * wave: the same health, damage and type for each, all alive, idle and facing right
     * (enemyFacing 0), with counters at 0. Slot 0 starts at (130, 0x50), 1 at (-20, 0x40), 2 at
     * (-20, 0x50) and 3 at (130, 0x40), so enemies enter from both sides. numEnemies must be 1 to
     * 4.
     */
    public void initEnemies(int numEnemies, int health, int damage, int type){
        enemyHealth=new int[numEnemies];
        enemyAnimFrame=new int[numEnemies];
                enemyAttackTimer=new int[numEnemies];
            enemyAlive=new        int[numEnemies];
        enemyX=new        int[numEnemies];
        enemyY=new int[numEnemies];
        enemyDamage=new        int[numEnemies];
        enemyFacing=new int[numEnemies];
        enemyState=new  int[numEnemies];
        enemyTimer=new int[numEnemies];
        enemyFlag=new int[numEnemies];
        enemyType=new int[numEnemies];
        enemyX[0]=0x82;
        enemyY[0]=0x50;
        if(numEnemies>1){
            enemyX[1]=-20;
            enemyY[1]=0x40;
            if(numEnemies>2){
                enemyX[2]=-20;
                enemyY[2]=0x50;
                if(numEnemies>3){
                    enemyX[3]=0x82;
                    enemyY[3]=0x40;
                }
            }
        }
        for(int i=0; i<numEnemies; i++){
            enemyDamage[i]=             damage;
            enemyHealth[i]=             health;
            enemyState[i]=0;
            enemyAnimFrame[i]=          0;
                        enemyAlive[i]=                1;
            enemyFacing[i]=     0;
            enemyAttackTimer[i]=           0;
            enemyTimer[i]=             0;
            enemyFlag[i]=             0;
            enemyType[i]=type;
        }
    }
    /**
     * Fills one charge slot per specialCount at the 9-pixel spacing drawHudPanel used, with a dark
     * blue border and a lighter centre.
     */
    public void drawSpecialGauge(Graphics graphics){
        for(int i=0; i       <specialCount; i++){
                        graphics.setColor(0X0049FF);
                    graphics.fillRect(28+i*9+offsetX,97+offsetY,7,5);
                    graphics.setColor(0X00B6FF);
                    graphics.fillRect(29+i*9+offsetX,98+offsetY, 5,3);
        }
    }
    /**
     * When health is 0 or less it switches the screen to game over (50) instead of drawing, and
     * the rest of the current wave frame still runs. Otherwise it draws the bar healthBar pixels
     * wide, with a lighter core 2 pixels narrower; at healthBar 43 that is 43 and 41.
     */
    public void drawHealthBar(Graphics graphics){
        if(healthBar<=0)
                            screenState=50;
                    else{
                            graphics.setColor(150,0, 0);
                    graphics.fillRect(28+offsetX,88+offsetY, healthBar,5);
                    graphics.setColor(255,73,85);
                    graphics.fillRect(29+offsetX,89        +offsetY, healthBar-2,3);
        }
    }
    public void clearBackBuffer(){
        backGraphics.setColor(0);
        backGraphics.fillRect(0,0,120,120); /* 整屏背景 */
    }
    /**
     * Blacks out the whole display and copies the back buffer to the centred play area; anchor 0
     * places its top-left corner at (offsetX, offsetY).
     */
    public void drawBackBuffer(Graphics graphics){
        graphics.setColor(0);
                    graphics.fillRect(0,0,screenWidth,screenHeight); /* 四周背景 */
                    graphics.drawImage(backImage,        offsetX,offsetY

                ,0);				                                    /* 绘制图片 */
    }
    /**
     * Moves to nextScreenState only for keyCode -5 or -6, the two codes the screens here treat as
     * confirm; other keys change nothing.
     */
    public void setStateOnConfirm(int keyCode, int nextScreenState)                    {
            if(keyCode==-5 || keyCode==-6){
               
               this.screenState=nextScreenState;
               needsRepaint=true;
           }
    }

    /**
     * Sets the gain again to 51*volumeLevel before each play, so settings changes take effect, and
     * plays once only when soundOn is set. Exceptions from the sound are ignored.
     */
    public void playSound(int effectIndex){

        try {
            sounds[effectIndex].setGain(this.volumeLevel*51);
            if(soundOn)sounds[effectIndex].play(1);
            }catch(Exception e){}}

    /**
     * Handles a key for the current screenState. Menus move their cursor and act on confirm or a
     * digit. Battle screens turn keys into player states that drawPlayer plays out over later
     * frames. Screens not listed ignore keys. Menu branches call repaint themselves, as menu
     * screens do not set needsRepaint.
     */
    public void keyPressed(int keyCode){
            switch(this.screenState){
            // After game over or the ending, confirm returns to the title.
            case 60:
                setStateOnConfirm(keyCode,1);
            break;


            case 1:
                switch(keyCode){
                    case -5: case -6:
                        screenState=2;
                        // Leaving the title fixes the knockdown step for the game: 16 on
                        // difficulty 4, otherwise 8, with difficulty reset to 0.
                        if(difficulty==4)
                            knockdownStep=16;
                        else    {knockdownStep=8; difficulty=0;}
                    needsRepaint=true;
                  break;
                }
            break;

            // Up and down only move the highlight and wrap it over 0..4. Confirm acts on the
            // highlighted row. A digit '1' to '5' selects row keyCode-KEY_NUM1 and acts on
            // it at once.
            case 2:                    switch(keyCode){
                    case -2:
                        menuCursor++;
                        if(this.menuCursor==5) this.menuCursor=0;
                        repaint();
                        return;
                    case -1:
                        menuCursor--;
                    if(this.menuCursor==-1)
                         menuCursor=4;
                     repaint();
                        return;
                    case -5: case -6:
                        break;
                    case '1':case '2':case '3':case '4':case '5':
                        menuCursor=keyCode-KEY_NUM1;
                        break;
                    default:
                        return;
                }
                // Row actions: 0 starts a game through the stage 1 setup (190). 1 opens controls,
                // saving the menu's state 2 in stateCounter for the return. 2 opens settings with
                // its cursor on row 1, 3 the info screen, and 4 raises quitRequested.
                switch(menuCursor){
                    case 4:
                                                        quitRequested=true;
                                                        this.repaint();
                                                        break;
                    case 0:
                        screenState=190;
                        this.repaint();
                        break;
                                                case 1:
                                                         stateCounter=screenState;
                                                        screenState=3;
                                                        this.repaint();
                                                        break;
                                                case 2:
                                                        screenState=4;
                                                        menuCursor=1;
                                                        this.repaint();
                                                        break;
                                                case 3:
                                                        screenState=5; /* 公司信息 */
                                                        this.repaint();
                                                    break;

                }
                break;
            // The controls screen returns to the saved screen and clears stateCounter, which
            // battle keys need to be 0 before they open the pause menu.
            case 3:
                                                switch(keyCode){
                                                        case -5: case -6:
                                    screenState=stateCounter;
                                    stateCounter=0;
                                    this.repaint();
                                    break;
                                }
                            break;
            // Left and right change the volume only on row 2, play sound 2 at the new level, and
            // wrap 5 to 2 and 2 to 5. Up and down wrap the cursor over rows 1 to 3.
            case 4:
                            switch(keyCode){
                                case -5: case -6:
                                    break;
                                case -4:
                                    if(menuCursor==2){
                                        volumeLevel++;
                                        if(volumeLevel==6)
                                            volumeLevel=2;
                                        playSound(2);
                                        repaint();
                                    }
                                    return;
                                case -3:
                                    if(menuCursor==2){
                                        volumeLevel--;
                                        if(volumeLevel==1)
                                            volumeLevel=5;
                                        playSound(2);
                                        repaint();
                                    }
                                    return;
                                case -2:
                                    menuCursor++;
                                    if(menuCursor==4) menuCursor=1;
                                    repaint();
                                    return;
                                case -1:
                                    menuCursor--;
                                    if(menuCursor==0)
                                        menuCursor=3;
                                    repaint();
                                    return;
                                case '1': case '3':
                                    // Rows start at 1 here, so '1' minus KEY_NUM0 gives row 1.
                                    menuCursor=keyCode-KEY_NUM0;
                                    break;
                                // '2' only moves the highlight to the volume row; it does not step
                                // the volume as confirm on that row does.
                                case '2':
                                    menuCursor=keyCode-KEY_NUM0;
                                    repaint();
                                    return;
                                default:
                                    return;
                            }
                            // Confirm actions: row 2 raises the volume one step with the same
                            // wrap, row 3 returns to the main menu with its cursor on the settings
                            // row, and row 1 toggles sound.
                            switch(this.menuCursor){
                    case 2:
                        volumeLevel++;
                        if(volumeLevel==6)                volumeLevel=2;
                                          this.repaint();
                                        break;
                    case 3:    menuCursor=2;
                                screenState=2;
                                this.repaint();
                                break;
                    case 1:
                        if(soundOn)soundOn=false;
                        else soundOn=true;
                            this.repaint();
                    break;
                }
                break;

            case 5:
                switch(keyCode){
                    case -5: case -6:        screenState=2;
                    this.repaint();
                                                                break;
                                                                        }
                                        break;
            // Up and down wrap over rows 0 to 4. A digit '1' to '5' picks row keyCode-KEY_NUM1 and
            // acts on it at once, like confirm.
            case 150:                        switch(keyCode){
                        case -5: case -6:
                            break;
                        case '1':
                        case '2':
                        case '3':
                        case '4':
                        case '5':
                            // The digit's row index falls through to the action switch below.
                            menuSelection=keyCode-KEY_NUM1;
                            break;
                        case -1:
                        menuSelection--;
                        if(this.menuSelection        ==-1)
                            menuSelection=4;
                        repaint();
                        return;
                    case -2:
                        menuSelection++;
                        if(this.menuSelection==5)
                                  menuSelection=0;
                        repaint();
                        return;
                    default:
                        return;
                }
                  // 0 resumes the battle screen saved in stateCounter, 1 shows controls (151,
                  // which returns here), 2 toggles sound, 3 asks for confirmation (160) and 4
                  // raises quitRequested.
                  switch(menuSelection){
                case 0:
                    menuSelection=0;
                    screenState=stateCounter;
                    stateCounter=0;
                    this.repaint();
                    break;
                case 1:
                    this.screenState=151;
                    this.repaint();
                    break;
                case 2:
                    if(soundOn)
                        soundOn=false;
                    else soundOn=true;
                    this.repaint();
                    break;
                case 3:
                    menuSelection=0;
                    screenState=160;
                    this.repaint();
                    break;

                case 4:
                    menuSelection=0;
                    quitRequested=true;
                    this.repaint();
                    break;
                }
                break;
            case 151:
                switch(keyCode){
                    case -5: case -6:
                        screenState=150;
                        this.repaint();
                        break;
                }
                break;
            // With two rows, up and down both just flip the selection.
            case 160:
                switch(keyCode){
                        case -5: case -6:
                            break;
                        case '1':
                        case '2':
                            menuSelection=keyCode-KEY_NUM1;
                            break;
                        case -1:
                            if(menuSelection==0)
                                menuSelection=1;
                            else menuSelection=0;
                            this.repaint();
                            return;
                        case -2:
                            if(menuSelection==0)
                                menuSelection=1;
                            else menuSelection=0;
                            this.repaint();
                            return;
                        default:
                            return;
                }
                switch(menuSelection){
                    // Returns straight to the battle screen saved in stateCounter, not to the
                    // pause menu.
                    case 0:
                        menuSelection=0;
                        screenState=stateCounter;
                        stateCounter=0;
                        this.repaint();
                        break;
                    // Abandon: empties the sprite arrays, sets up a new game's health, charges and
                    // special frame as the title does, and returns to the main menu. Enemies are
                    // set up again when a new game reaches state 52.
                    case 1:

                        menuSelection=0;
                        healthBar=43;
                        specialCount=2;
                        specialProgress=0;
                        attackFrame=0;
                        menuCursor=0;
                        this.playerX=        140;
                        this.playerState= 0;
                        frontFrames=        null;
                        backFrames=            null;
                        frontFrames=     new Image[14];
                        backFrames=new Image[14];
                        actionCooldown=     PLAYER_COMMAND_MAX_DELAY;
                        stateCounter=        0;
                        screenState=2;
                        this.repaint();
                        break;
                }
                break;
                case 1117:
            switch(keyCode)    {
                case -5: case -6:
                    // Confirm on the story screen starts the stage 1 opening.
                    screenState=51;
                    this.repaint();
                    break;
            }
            break;
         // Battle input. -6 or '*' opens the pause menu and saves the current state, but only
         // while not paused and while stateCounter is 0. -7 or '#' toggles pause. Unpausing
         // calls repaint because the paused frame stopped asking for more frames.
         case 6:
                                   case 7:
                                   case 8:
                                   case 11:
                                   case 12:
                                   case 13:
                case 18:
                case 19:
                case 20:
                case 23:
                case 24:
                case 25:
            case 30:
            case 31:
            case 32:
                case 35:
            case 36:
            case 41:
                case 46:
                case 48: if((keyCode==-6 || keyCode==KEY_STAR)&&stateCounter==0&&this.pauseState==0){
                    stateCounter=screenState;
                    screenState=150;
                }else{
                if((keyCode==-7 || keyCode==KEY_POUND))
                {
                     if(this.pauseState==0)
                            pauseState=1;
                    else
                    {
                        pauseState=0;
                        this.repaint();
                    }
                }
                 else{

                                         // Action keys are ignored while paused and while the
                                         // player is between lanes (y 72). They are also ignored
                                         // during a heavy attack, hurt, knockback, down or either
                                         // special, so those play out whole. Standing, walking and
                                         // the weak attack can be cut short by a new key.
                                         if     (pauseState==0 && playerState!=5 && playerState!=3 && playerState!=2 && playerState!=22 && playerState!=61 && playerState!=100 && playerY!=72 && playerState!=1000 && playerState!=62)
                                     {
                                                 switch(keyCode){
                                                        case -4:
                                                        case '5':
                                                                        // A right press while already walking right does
                                                                        // nothing, because the walk keeps going by itself;
                                                                        // when facing left it only turns the player.
                                                                        if(!(playerFacing==0 && playerState==1)){
                                                                        if(this.playerFacing==1){
                                                                            playerFacing=0;
                                                                            playerState=0;
                                                                            repaint();
                                                                        }else
                                                                        if(playerX<110){
                                                                            // The press moves 8 pixels at once, capped at 110,
                                                                            // and drawPlayer's walk continues from there.
                                                                            playerX+=8;
                                                                            playerX=Math.min(playerX, 110);
                                                                            playerState=1;
                                                                            moveDirection=-4;
                                                                            repaint();
                                                                        }else{  playerState=0;}
                                                                        }
                                                                        repaint();
                                                                        break;
                                                        case -3:
                                                        case '4':
                                                                        // Mirror of the right key. It is ignored while
                                                                        // already walking left, turns the player if facing
                                                                        // right, and otherwise starts a walk that stops at
                                                                        // 10.
                                                                        if(this.playerFacing==1 && playerState==1)break;
                                                                        if(playerFacing==0){
                                                                            playerFacing=1;
                                                                            playerState=0;
                                                                            repaint();
                                                                        }
                                                                        else
                                if(playerX>10){
                                    playerX-=8;
                                    playerX=Math.max(10, playerX);
                                     playerState=1;
                                    moveDirection=-3;
                                    repaint();
                                }else{  playerState=0; }
                                break;
                                    case -2:
                                    case '7':
                                        // Lane change down from 0x40. y is parked at 0x48, and
                                        // drawPlayer's state 1 puts it on 0x50 next frame;
                                        // stateSubtick 0 makes that first sub-step the one that
                                        // runs.
                                        if(playerY!=0x50){                                                 stateSubtick=0;
                                            playerState=1;
                                                                    playerY=0x48;
                                                                    moveDirection=-2;
                                                                    repaint();
                                        }
                                        break;
                                    case -1:
                                    case '1':
                                        if(playerY!=0x40){
                                            stateSubtick=0;
                                                         playerY=0x48;
                                                                    playerState=1;
                                                                    moveDirection=-1;
                                                                    repaint();
                                        }
                                        break;
                                    // Attacks restart from sub-step 0 with an empty hit count,
                                    // even if a weak attack is already under way.
                                    case '3': //攻击
                                                                   stateSubtick=0;
                                                                   hitCount=0;
                                                              playerState=4;
                                                                           repaint();
                                                                           break;
                                                    case '6'://强攻击
                                                        stateSubtick=0;
                                                 hitCount=    0;
                                                             playerState=5;
                                                             repaint();
                                                             break;

                                                    // Special A needs a charge and a full cooldown, and
                                                    // costs no charge on difficulty 4. Enemies not dying
                                                    // are frozen at once, before the first animation
                                                    // frame is drawn.
                                                    case '8':  if(this.specialCount>0 && actionCooldown==PLAYER_COMMAND_MAX_DELAY){
                                                                    playerState=61;
                                                                    if(this.difficulty!=4)specialCount--;
                                                                    for(int i=0; i<this.enemyAlive.length; i++)
                                                                            if(this.enemyState[i]!=100)
                                                                                        enemyState[i]=9;
                                                                    repaint();

                                                    }
                                                             break;
                                                    // Special B also needs more than 3 health and costs
                                                    // 3. At healthBar 4 it leaves 1, so it never brings
                                                    // health to 0 by itself.
                                                    case '9':     if(this.specialCount>0 && actionCooldown==PLAYER_COMMAND_MAX_DELAY && this.healthBar>3){
                                                                    this.playerState=62;
                                                                    if(this.difficulty!=4)this.specialCount--;
                                                                    this.healthBar-=3;
                                                                    for(int i=0; i<this.enemyAlive.length; i++)
                                                                            if(this.enemyState[i]!=100)
                                                                                        this.enemyState[i]=9;
                                                                           repaint();
                                                    }
                                                             break;
                                                 }
                                     }

                 }
                        /*if-else*/
                }

                break;
            }
    }
}
