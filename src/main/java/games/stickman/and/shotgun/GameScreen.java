/*
 * Runs one battle session as a five-mode state machine in screenMode: ammo shop, level select,
 * battle, pause menu and game over. Each update first lets the Banner transition block input or
 * replace the screen. Touches are then routed by mode, and only in mode 2 is the shared Battle
 * ticked and checked for its end. present draws the arena (background, enemies, player,
 * projectiles) and then the overlay for the current mode, all in one sprite batch. Modes share
 * state through GameData, AmmoShop, Banner and PlayGames. Play Games requests are deferred through
 * flags to the next update, and a failed launch raises a yes/no prompt.
 */
package games.stickman.and.shotgun;

import games.framework.Game;
import games.framework.gl.Camera2D;
import games.framework.gl.SpriteBatcher;
import games.framework.screen.GLScreen;
import games.framework.input.TouchEvent;
import games.framework.math.OverlapTester;
import games.framework.math.Rectangle;
import games.framework.math.Vector2;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

// The game screen - ammo shop, level select, battle, pause and game-over modes, and renders the arena
public class GameScreen extends GLScreen {

  // ===== sub-state values =====
  static final int SUB_IDLE = 0; // no button pressed
  static final int SUB_SLOT_LEFT = 1; // shop: left arrow pressed
  static final int SUB_SLOT_RIGHT = 2; // shop: right arrow pressed
  static final int SUB_BUY = 3; // shop: buy button pressed
  /**
   * The two move states stay set until a touch-up or another button press. The tap states 1-3 and
   * 6-8 are cleared by updateTimer once the 0.05 seconds from setSubState run out.
   */
  static final int SUB_MOVE_LEFT = 4; // move-left button held
  static final int SUB_MOVE_RIGHT = 5; // move-right button held
  static final int SUB_SPECIAL = 6; // third bottom button pressed
  static final int SUB_ATTACK_UP = 7; // fourth bottom button pressed
  static final int SUB_ATTACK_DOWN = 8; // fifth bottom button pressed

  /**
   * One vector is reused for every event: it is overwritten with the raw touch and then converted
   * in place by viewport.touchToWorld before any hit test.
   */
  Vector2 touchPoint; // touch position converted to world space

  /**
   * All rectangles and draw positions in this class are in the camera's 720 by 480 world units,
   * whatever the device resolution.
   */
  Camera2D viewport; // camera
  /**
   * The batcher is taken from glGame rather than created here; present brackets every draw call of
   * a frame between its beginBatch and endBatch.
   */
  SpriteBatcher spriteBatch; // sprite batch

  // ===== touch hit areas (world-space XYWH rectangles) =====
  Rectangle slot0Area; // bottom-left slot — moves player left
  /**
   * Slot 1 spans x 126 to 242 and touches slot 0 with no gap. Slot 2 starts at 362, which leaves
   * the middle of the bar without buttons.
   */
  Rectangle slot1Area; // second bottom slot — moves player right
  Rectangle slot2Area; // third bottom slot — special attack
  Rectangle slot3Area; // fourth bottom slot — attack up
  Rectangle slot4Area; // rightmost bottom slot — attack down

  /**
   * Spans x 182 to 238 and y 210 to 282, which matches the chevron drawn centred at (210, 246).
   */
  Rectangle arrowLeftArea; // ammo picker left chevron
  Rectangle arrowRightArea; // ammo picker right chevron
  /**
   * Spans x 180 to 340 and y 66 to 130, the same area as the buy button drawn centred at (260,
   * 98).
   */
  Rectangle playArea; // buy button in ammo shop

  /**
   * Spans x 380 to 540, under the second shop button drawn centred at (460, 98).
   */
  Rectangle optionsArea; // continue to level select
  /**
   * Index k matches GameData.scoreThresholds[k] and GameData.reachedThreshold(k) in both the hit
   * test and the drawing.
   */
  Rectangle[] levelAreas; // 4 level select buttons
  /**
   * Tested only in battle mode, and only on touch-down, so the pause menu opens as soon as the
   * finger lands.
   */
  Rectangle backArea; // pause icon, top left

  /**
   * Indices 0-2 form the top row and 3-5 the bottom row, matching the icons drawn at x 212, 360
   * and 508 and y 314 and 166.
   */
  Rectangle stageArea0; // pause menu: resume
  Rectangle stageArea1; // pause menu: restart
  Rectangle stageArea2; // pause menu: toggle button
  Rectangle stageArea3; // pause menu: achievements
  Rectangle stageArea4; // pause menu: leaderboard
  Rectangle stageArea5; // pause menu: leave to menu

  /**
   * Four buttons in one row, under the icons drawn at x 168, 296, 424 and 552, y 130.
   */
  Rectangle menuArea0; // game over: start new game
  Rectangle menuArea1; // game over: achievements
  Rectangle menuArea2; // game over: leaderboard
  Rectangle menuArea3; // game over: leave to menu

  /**
   * These two are tested only while promptShown is true, and at that time every touch goes to
   * them.
   */
  Rectangle confirmArea; // yes button of the prompt overlay
  Rectangle cancelArea; // no button of the prompt overlay

  // ===== misc state =====
  float timer; // countdown for the press animation of tap buttons
  /**
   * In every mode except battle, a touch-up only counts if a touch-down set this flag first. The
   * flag is not reset when the mode changes.
   */
  boolean touchHeld; // true while any touch is down (used to gate release logic)
  boolean waitingSignIn; // skips one update after the prompt was confirmed
  int screenMode; // 0 = ammo shop, 1 = level select, 2 = battle, 3 = pause menu, 4 = game over
  int subState; // animation sub-state (SUB_*)
  Battle state; // the running battle

  // ===== plays battle sound effects =====
  Battle.BattleListener buttonListener = new Battle.BattleListener() {
    @Override
    public void onStart() {
      Assets.playSfx(Assets.zombieBiteSound);
    }

    @Override
    public void onLaunch(int weaponIndex) {
      // weaponIndex is used directly as an index into Assets.shotSounds, so a value outside that
      // array throws ArrayIndexOutOfBoundsException.
      Assets.playSfx(Assets.shotSounds[weaponIndex]);
    }

    @Override
    public void onMiss() {
      Assets.playSfx(Assets.smashSoundA);
    }

    @Override
    public void onHit() {
      Assets.playSfx(Assets.smashSoundB);
    }

    @Override
    public void onAttack() {
      Assets.playSfx(Assets.healSound);
    }

    @Override
    public void onDamage() {
      Assets.playSfx(Assets.smashSoundC);
    }

    @Override
    public void onKill() {
      Assets.playSfx(Assets.smashSoundD);
    }
  };

  // ===== flags =====
  boolean pendingAchievements; // command: open achievements on next frame
  boolean pendingLeaderboards; // command: open leaderboards on next frame
  /**
   * While true, every touch is routed to the confirm and cancel areas. Modes 3 and 4 also draw the
   * prompt in place of their own buttons.
   */
  boolean promptShown; // prompt overlay shown after Play Games could not be opened
  // =====================================================================
  // Constructor — wire up layout
  // =====================================================================
  public GameScreen(Game app) {
    super(app);
    // The battle object is the shared GameData.battle, not a new one. The listener is set
    // before reset() so this screen's sounds are hooked up before the battle starts again.
    state = GameData.battle; // always use the global battle
    state.listener = buttonListener;
    state.reset();
    // Runs on every construction, including the new GameScreen created by handleScreenChange for a
    // restart, so each restart calls it again.
    GameData.advanceLevel();

    // Fixes the world at 720 by 480. touchToWorld and setViewportAndMatrices both depend on this
    // size.
    viewport = new Camera2D(glGraphics, 720, 480);
    spriteBatch = glGame.batcher;

    touchPoint = new Vector2();
    // Bottom control buttons (5 slots across the bottom)
    slot0Area = new Rectangle(10, 10, 116, 116);
    slot1Area = new Rectangle(126, 10, 116, 116);
    slot2Area = new Rectangle(362, 10, 116, 116);
    slot3Area = new Rectangle(478, 10, 116, 116);
    slot4Area = new Rectangle(594, 10, 116, 116);
    // Shop UI
    arrowLeftArea = new Rectangle(182, 210, 56, 72);
    arrowRightArea = new Rectangle(482, 210, 56, 72);
    playArea = new Rectangle(180, 66, 160, 64);
    optionsArea = new Rectangle(380, 66, 160, 64);
    // Level selection — 2x2 grid
    levelAreas = new Rectangle[4];
    levelAreas[0] = new Rectangle(185, 223, 160, 64);
    levelAreas[1] = new Rectangle(375, 223, 160, 64);
    levelAreas[2] = new Rectangle(185, 129, 160, 64);
    levelAreas[3] = new Rectangle(375, 129, 160, 64);
    backArea = new Rectangle(0, 416, 64, 64);
    // Pause menu grid — 3x2
    stageArea0 = new Rectangle(164, 266, 96, 96);
    stageArea1 = new Rectangle(312, 266, 96, 96);
    stageArea2 = new Rectangle(460, 266, 96, 96);
    stageArea3 = new Rectangle(164, 118, 96, 96);
    stageArea4 = new Rectangle(312, 118, 96, 96);
    stageArea5 = new Rectangle(460, 118, 96, 96);
    // Game-over bottom buttons
    menuArea0 = new Rectangle(120, 82, 96, 96);
    menuArea1 = new Rectangle(248, 82, 96, 96);
    menuArea2 = new Rectangle(376, 82, 96, 96);
    menuArea3 = new Rectangle(504, 82, 96, 96);
    // Yes/no prompt
    confirmArea = new Rectangle(160, 114, 200, 96);
    cancelArea = new Rectangle(360, 114, 200, 96);

    touchHeld = false;
    pendingAchievements = false;
    pendingLeaderboards = false;
    promptShown = false;
    waitingSignIn = false;

    subState = SUB_IDLE;
    timer = 0;
    // Every new GameScreen starts in the ammo shop, including one created by a restart.
    screenMode = 0;

    ScreenManager.trackScreen("GameScreen");
    // Until Banner.phase leaves 1-3, handleScreenChange makes update return before any input is
    // handled.
    Banner.start();
  }

  // =====================================================================
  // Helpers
  // =====================================================================

  // Draws a badge icon followed by the number; align 1/2 shifts it left by the number's width
  private void drawNumber(float cx, float topY, int value, int align, int style) {
    // The digit string is stored in GameData.digits, so after any call that field holds the
    // last number drawn here. The shift leaves room for the badge: align 1 with value 250 gives
    // left = cx - (3 * 10 - 4 + 15) = cx - 41, and align 2 gives cx - (3 * 20 - 4 + 30) = cx - 86.
    GameData.digits = String.valueOf(value);
    float left;
    switch (align) {
      case 1:
        left = cx - (GameData.digits.length() * 10 - 4 + 15);
        break;
      case 2:
        left = cx - (GameData.digits.length() * 20 - 4 + 30);
        break;
      // Any align other than 1 or 2, including 0, draws the badge from cx with no shift.
      default:
        left = cx;
        break;
    }
    // The badge is drawn 12 units right of left and the number 30 units right of it. The shift
    // computed above is therefore measured from these offsets.
    spriteBatch.drawSprite(12 + left, topY, 24, 24, Assets.badgeRegion);
    NumberDrawer.drawMediumNumber(30 + left, topY, value, 0, style);
  }

  /**
   * setSubState(SUB_BUY) sets timer to 0.05, so the pressed look lasts about three frames at 60
   * updates per second. Going back to SUB_IDLE zeroes the timer.
   */
  private void setSubState(int state) {
    subState = state;
    timer = state == SUB_IDLE ? 0 : 0.05F;
  }

  // =====================================================================
  // Draw functions
  // =====================================================================

  private void drawUnit(Enemy obj) {
    // The player's phase chooses the sprites: 0 a still body, 1 the body animated at
    // obj.frameRate, 2 the animated tab plus dust, and 3 only the tile animation. Any other phase
    // draws nothing but the health bar. state.lane indexes tabRegions, tabAnims, shotOffsets,
    // shotHeights and tileAnims, so it must be a valid index for all of them.
    switch (obj.phase) {
      case 0: {
        spriteBatch.drawSprite(obj.position.x, obj.bodyY, obj.moveScale, Assets.iconRegions[0]);
        spriteBatch.drawSprite(obj.position.x, obj.bodyY + 72, obj.moveScale, Assets.tabRegions[state.lane][0]);
        spriteBatch.drawSprite(obj.position.x, obj.bodyY + 76, obj.moveScale, Assets.coinRegion);
        break;
      }
      case 1: {
        spriteBatch.drawSprite(obj.position.x, obj.bodyY, obj.moveScale, Assets.iconAnim.getKeyFrame(obj.phaseTime, obj.frameRate, 0));
        spriteBatch.drawSprite(obj.position.x, obj.bodyY + 72, obj.moveScale, Assets.tabRegions[state.lane][0]);
        spriteBatch.drawSprite(obj.position.x, obj.bodyY + 76, obj.moveScale, Assets.coinRegion);
        break;
      }
      case 2: {
        spriteBatch.drawSprite(obj.position.x, obj.bodyY, obj.moveScale, Assets.iconRegions[0]);
        spriteBatch.drawSprite(obj.position.x, obj.bodyY + 72, obj.moveScale, Assets.tabAnims[state.lane].getKeyFrame(obj.phaseTime, 1));
        spriteBatch.drawSprite(obj.position.x, obj.bodyY + 76, obj.moveScale, Assets.coinRegion);
        // The dust x offset is Projectile.shotOffsets[lane] multiplied by moveScale, so a negative
        // moveScale puts the dust on the other side of the body.
        spriteBatch.drawSprite(obj.position.x + obj.moveScale * Projectile.shotOffsets[state.lane], obj.bodyY + Projectile.shotHeights[state.lane], 24, 24, Assets.dustAnim.getKeyFrame(obj.phaseTime, 1));
        break;
      }
      case 3: {
        // The width is moveScale * 192, so the sign of moveScale also mirrors this sprite.
        spriteBatch.drawSprite(obj.position.x, obj.bodyY + 68, obj.moveScale * 192, 136, Assets.tileAnims[state.lane].getKeyFrame(obj.phaseTime, 1));
        break;
      }
    }
    // The bar is skipped once isAlive is false, so a dead unit keeps its sprites but has no bar.
    if (obj.isAlive()) {
      // draw mini health bar above the unit
      drawHealthBar(obj);
    }
  }

  /**
   * obj.variant picks the sprite set in figureRegions, figureWalkAnims, headAnims and bodyAnims.
   * Zombie is passed to drawHealthBar(Enemy), so it is usable as an Enemy.
   */
  private void drawEnemy(Zombie obj) {
    switch (obj.phase) {
      case 0: {
        spriteBatch.drawSprite(obj.position.x, obj.bodyY, obj.moveScale, Assets.figureRegions[obj.variant][0]);
        break;
      }
      case 1: {
        spriteBatch.drawSprite(obj.position.x, obj.bodyY, obj.moveScale, Assets.figureWalkAnims[obj.variant].getKeyFrame(obj.phaseTime, obj.frameRate, 0));
        break;
      }
      case 2: {
        spriteBatch.drawSprite(obj.position.x, obj.bodyY, obj.moveScale, Assets.headAnims[obj.variant].getKeyFrame(obj.phaseTime, 1));
        // The flame's x offset of 45 is scaled by moveScale, so it follows the enemy's facing.
        spriteBatch.drawSprite(obj.position.x + obj.moveScale * 45, obj.bodyY + 100, obj.moveScale * 160, 160, Assets.flameAnim.getKeyFrame(obj.phaseTime, 1));
        break;
      }
      case 3: {
        spriteBatch.drawSprite(obj.position.x, obj.bodyY, obj.moveScale, Assets.bodyAnims[obj.variant].getKeyFrame(obj.phaseTime, 1));
        spriteBatch.drawSprite(obj.position.x, obj.bodyY + 115, obj.moveScale * 160, 160, Assets.flameAnim.getKeyFrame(obj.phaseTime, 1));
        break;
      }
    }
    if (obj.isAlive()) {
      // draw hit effects
      spriteBatch.drawSprite(obj.position.x + obj.pushAmount * 10 * -1, obj.bodyY + 111, obj.pushAmount * 256 * -1, 48, Assets.barAnim.getKeyFrame(obj.hitTimer, 1));
      drawHealthBar(obj);
    }
  }

  // Frame, empty bar, then a filled part 16 units wide per health point, anchored left
  private void drawHealthBar(Enemy obj) {
    // The frame is 52 by 12 and the empty bar 48 by 8, both centred on position.x.
    spriteBatch.drawSprite(obj.position.x, obj.headY + 16, 52, 12, Assets.shadeRegions[9]);
    spriteBatch.drawSprite(obj.position.x, obj.headY + 16, 48, 8, Assets.bulletPip4);
    // The filled part is centred at x - 24 + health * 8 with width health * 16, so its left edge
    // is always x - 24. With health 1 it covers x - 24 to x - 8; with health 3 it fills the whole
    // 48-unit bar.
    spriteBatch.drawSprite(obj.position.x - 24 + obj.health * 8, obj.headY + 16, obj.health * 16, 8, Assets.bulletPip3);
  }

  // =====================================================================
  // Per-frame update logic
  // =====================================================================

  // Advances the transition banner; returns true while it blocks input or once it has switched screens
  private boolean handleScreenChange(float dt) {
    // Phases 1-3 only block input. Any other phase except 4 returns false and lets the frame run.
    boolean overlay = false;
    Banner.update(dt);
    switch (Banner.phase) {
      case 1:
      case 2:
      case 3:
        overlay = true;
        break;
      case 4:
        // Progress is saved before the new screen is built, because a new GameScreen resets the
        // shared battle and calls GameData.advanceLevel in its constructor.
        GameData.save(game.getFileIO());
        // A due rating takes precedence over GameData.mode. For a mode other than 0 or 1, the data
        // is saved but no screen is set and false is returned.
        if (GameData.isRatingDue()) {
          game.setScreen(new LevelSelectScreen(game));
          // Returning true makes update stop at once, so the replaced screen handles no input and
          // runs no battle tick.
          overlay = true;
        } else {
          switch (GameData.mode) {
            case 0:
              game.setScreen(new GameScreen(game));
              overlay = true;
              break;
            case 1:
              game.setScreen(new MenuScreen(game));
              overlay = true;
              break;
          }
        }
        break;
    }
    return overlay;
  }

  // Reports achievements and scores to Play Games
  private void reportToPlayGames() {
    // Called when the battle ends in updateGame and when restart or leave is chosen in the pause
    // menu. The game-over buttons don't call it, since updateGame has already reported.
    PlayGames.unlockLevelAchievement();
    PlayGames.submitScores();
  }

  // Counts down the press animation of tap buttons; idle and held buttons don't time out
  private void updateTimer(float dt) {
    // Only tap states count down. With dt 0.016 and timer 0.05, the state returns to SUB_IDLE on
    // the fourth update.
    boolean delay = subState == SUB_MOVE_LEFT || subState == SUB_MOVE_RIGHT || subState == SUB_IDLE;
    if (!delay) {
      timer -= dt;
      if (timer <= 0) {
        subState = SUB_IDLE; // animation complete → snap back to idle
      }
    }
  }

  // =====================================================================
  // Background / music
  // =====================================================================

  private void playTrack() {
    Assets.playLoop(Assets.ambienceLoop);
  }

  /**
   * t is not used. This runs only in battle mode, and because it switches screenMode to 4, its
   * body runs once per battle end.
   */
  private void updateGame(float t) {
    if (state.phase == 1) {
      // battle over -> game-over screen
      screenMode = 4;
      pauseTrack();
      reportToPlayGames();
      ScreenManager.trackGameEnd();
      // The save comes after the report, so the stored score includes this round's result.
      GameData.save(game.getFileIO());
    }
  }

  // Pause the looping stage sound (used when leaving the battle)
  private void pauseTrack() {
    Assets.stopLoop(Assets.ambienceLoop);
  }

  /**
   * Drawn in painter's order within one batch, so the entities cover the background and the
   * projectiles cover the entities.
   */
  private void drawScene(float t) {
    drawBackground();
    drawEntities();
    drawEffects();
  }

  private void resumeTrack() {
    Assets.playLoop(Assets.ambienceLoop);
  }

  // Full-screen background plus six mirrored ground tiles along the bottom
  private void drawBackground() {
    // GameData.currentLevel indexes both backgroundRegions and groundRegions, so it must be valid
    // for both arrays.
    spriteBatch.drawSprite(360, 240, 720, 480, Assets.backgroundRegions[GameData.currentLevel]);
    for (int k = 0; k < 6; k++) {
      // Tile k is centred at k * 120 + 60, so the six tiles cover x 0 to 720. Odd k get width -120
      // and are mirrored: tile 1 sits at 180 flipped, so the edges of neighbouring tiles match.
      spriteBatch.drawSprite(k * 120 + 60, 80, (k % 2 == 0 ? 1 : -1) * 120, 160, Assets.groundRegions[GameData.currentLevel]);
    }
  }

  // Enemies in phase 3 first, then the other enemies except phase 2, then the player, then enemies in phase 2 on top
  private void drawEntities() {
    // Each of the three passes walks the whole enemy list, so phase 3 enemies end up behind
    // everything else and phase 2 enemies in front of the player.
    for (Zombie obj : state.enemies) {
      if (obj.phase == 3) {
        drawEnemy(obj);
      }
    }
    for (Zombie obj : state.enemies) {
      if (obj.phase != 3 && obj.phase != 2) {
        drawEnemy(obj);
      }
    }
    drawUnit(state.player);

    for (Zombie obj : state.enemies) {
      if (obj.phase == 2) {
        drawEnemy(obj);
      }
    }
  }

  private void drawEffects() {
    // draw projectiles that are still in flight
    for (Projectile missile : state.missiles) {
      // Only projectiles in state 0 are drawn. Length is direction * 80.
      if (missile.state == 0) {
        // A negative direction gives a negative width, which mirrors the sprite. missile.kind
        // indexes cursorRegions.
        spriteBatch.drawSprite(missile.position.x, missile.position.y, missile.direction * 80, 8, Assets.cursorRegions[missile.kind]);
      }
    }
  }

  /**
   * Called after drawScene, so each mode's panels cover the arena, and Banner.render draws over
   * both.
   */
  private void drawScreenMode() {
    switch (screenMode) {
      case 0: {
        // ammo shop
        spriteBatch.drawSprite(360, 228, 480, 416, Assets.dotRegion);
        spriteBatch.drawSprite(360, 228, 440, 376, Assets.scrollRegion);
        spriteBatch.drawSprite(360, 371, 136, 40, Assets.titleRegion);
        spriteBatch.drawSprite(360, 270, 160, 112, Assets.bulletPip0);
        spriteBatch.drawSprite(360, 270, 160, 112, Assets.scoreRegions[AmmoShop.index]);
        spriteBatch.drawSprite(360, 190, 160, 48, Assets.scoreBanner);
        NumberDrawer.drawMediumLabeledNumber(360, 195, AmmoShop.currentCost(), 1, 1);
        // arrows to the sides
        spriteBatch.drawSprite(210, 246, 56, 72, subState == SUB_SLOT_LEFT ? Assets.skullAltRegion : Assets.skullRegion);
        // The negative width mirrors the same chevron region used for the left arrow.
        spriteBatch.drawSprite(510, 246, -56, 72, subState == SUB_SLOT_RIGHT ? Assets.skullAltRegion : Assets.skullRegion);
        spriteBatch.drawSprite(260, 98, 160, 64, subState == SUB_BUY ? Assets.ammoIcon : Assets.buttonTop);
        // While the buy press lasts, the small top part is drawn 6 units lower, at 95 instead of
        // 101.
        spriteBatch.drawSprite(260, 101 - (subState == SUB_BUY ? 6 : 0), 64, 32, Assets.buttonSmallTop);
        // grey out the buy button when the coins are not enough
        if (GameData.coins < AmmoShop.currentCost() && subState != SUB_BUY) {
          spriteBatch.drawSprite(260, 98, 160, 64, Assets.cardRegions);
        }
        spriteBatch.drawSprite(460, 98, 160, 64, Assets.buttonTop);
        spriteBatch.drawSprite(460, 101, 64, 32, Assets.buttonSmallBottom);
        // counters along the top
        spriteBatch.drawSprite(120, 480 - 16, 160, 32, Assets.bulletPip1);
        spriteBatch.drawSprite(86, 480 - 16, 72, 16, Assets.textLine0);
        NumberDrawer.drawLabeledNumber(155, 480 - 16, GameData.coins, 1, 0);

        spriteBatch.drawSprite(280, 480 - 16, 160, 32, Assets.bulletPip2);
        spriteBatch.drawSprite(246, 480 - 16, 72, 16, Assets.textLine2);
        NumberDrawer.drawIndexedNumber(320, 480 - 16, GameData.ammo[1], 1, 0);

        spriteBatch.drawSprite(440, 480 - 16, 160, 32, Assets.bulletPip1);
        spriteBatch.drawSprite(406, 480 - 16, 72, 16, Assets.textLine1);
        NumberDrawer.drawIndexedNumber(480, 480 - 16, GameData.ammo[0], 1, 0);

        spriteBatch.drawSprite(600, 480 - 16, 160, 32, Assets.bulletPip2);
        spriteBatch.drawSprite(566, 480 - 16, 72, 16, Assets.textLine3);
        NumberDrawer.drawIndexedNumber(640, 480 - 16, GameData.ammo[2], 1, 0);
        break;
      }
      case 1:
        // level select
        spriteBatch.drawSprite(360, 240, 480, 352, Assets.dotRegion);
        spriteBatch.drawSprite(360, 240, 440, 312, Assets.scrollRegion);
        spriteBatch.drawSprite(360, 342, 352, 24, Assets.ammoIcon);
        spriteBatch.drawSprite(265, 240 + 15, 160, 64, Assets.buttonTop);
        // Level 0 is never greyed, and 258 here is the same y as 240 + 18 below.
        drawNumber(265, 258, GameData.scoreThresholds[0], 1, 1);
        // grey out locked levels
        spriteBatch.drawSprite(455, 240 + 15, 160, 64, Assets.buttonTop);
        drawNumber(455, 240 + 18, GameData.scoreThresholds[1], 1, 1);
        // This is the same reachedThreshold test that update uses, so a greyed level plays
        // errorSound when tapped.
        if (!GameData.reachedThreshold(1)) {
          spriteBatch.drawSprite(455, 240 + 15, 160, 64, Assets.cardRegions);
        }
        spriteBatch.drawSprite(265, 161, 160, 64, Assets.buttonTop);
        drawNumber(265, 164, GameData.scoreThresholds[2], 1, 1);
        if (!GameData.reachedThreshold(2)) {
          spriteBatch.drawSprite(265, 161, 160, 64, Assets.cardRegions);
        }
        spriteBatch.drawSprite(455, 161, 160, 64, Assets.buttonTop);
        drawNumber(455, 164, GameData.scoreThresholds[3], 1, 1);
        if (!GameData.reachedThreshold(3)) {
          spriteBatch.drawSprite(455, 161, 160, 64, Assets.cardRegions);
        }
        break;
      case 2: {
        // battle HUD; pressed buttons sink by 8
        NumberDrawer.drawMediumNumber(360, 456, state.roundScore, 1, 0);
        spriteBatch.drawSprite(32, 448, 32, 48, Assets.keyIcon);
        // A pressed button is drawn 8 units lower. The move buttons stay down while held; the
        // attack buttons stay down for the 0.05 seconds of their timer.
        spriteBatch.drawSprite(68, 68 - (subState == SUB_MOVE_LEFT ? 8 : 0), 96, 96, Assets.frame20);
        spriteBatch.drawSprite(184, 68 - (subState == SUB_MOVE_RIGHT ? 8 : 0), 96, 96, Assets.frame21);
        spriteBatch.drawSprite(420, 68 - (subState == SUB_SPECIAL ? 8 : 0), 96, 96, Assets.frame22);
        NumberDrawer.drawIndexedNumber(454, 42 - (subState == SUB_SPECIAL ? 8 : 0), GameData.ammo[2], 2, 0);
        // frame30 is drawn over a slot whose ammo type is empty, at the same sunk offset as the
        // button under it.
        if (!GameData.hasAmmo(2)) {
          spriteBatch.drawSprite(420, 68 - (subState == SUB_SPECIAL ? 8 : 0), 96, 96, Assets.frame30);
        }
        spriteBatch.drawSprite(536, 68 - (subState == SUB_ATTACK_UP ? 8 : 0), 96, 96, Assets.frame23);
        NumberDrawer.drawIndexedNumber(570, 42 - (subState == SUB_ATTACK_UP ? 8 : 0), GameData.ammo[1], 2, 0);
        if (!GameData.hasAmmo(1)) {
          spriteBatch.drawSprite(536, 68 - (subState == SUB_ATTACK_UP ? 8 : 0), 96, 96, Assets.frame30);
        }
        spriteBatch.drawSprite(652, 68 - (subState == SUB_ATTACK_DOWN ? 8 : 0), 96, 96, Assets.frame24);
        NumberDrawer.drawIndexedNumber(686, 42 - (subState == SUB_ATTACK_DOWN ? 8 : 0), GameData.ammo[0], 2, 0);
        if (!GameData.hasAmmo(0)) {
          spriteBatch.drawSprite(652, 68 - (subState == SUB_ATTACK_DOWN ? 8 : 0), 96, 96, Assets.frame30);
        }
        break;
      }
      case 3:
        // pause menu
        spriteBatch.drawSprite(360, 240, 720, 480, Assets.shadeRegions[4]);
        // PlayGames.signInState is used as an index into ammoRegions, so it must be a valid index
        // for that array.
        spriteBatch.drawSprite(632, 12, 176, 24, Assets.ammoRegions[PlayGames.signInState]);
        spriteBatch.drawSprite(76, 452, 112, 24, Assets.menuLabelD);
        NumberDrawer.drawMediumNumber(152, 452, state.roundScore, 0, 1);
        spriteBatch.drawSprite(64, 412, 88, 24, Assets.menuLabelE);
        NumberDrawer.drawMediumNumber(128, 412, GameData.score, 0, 1);
        // The prompt replaces the pause icons, so only the confirm and cancel buttons can be seen.
        // update routes all touches to them while it is shown.
        if (promptShown) {
          spriteBatch.drawSprite(360, 240, 720, 480, Assets.shadeRegions[4]);
          spriteBatch.drawSprite(360, 240, 480, 352, Assets.dotRegion);
          spriteBatch.drawSprite(360, 240, 440, 312, Assets.scrollRegion);
          spriteBatch.drawSprite(360, 284, 360, 128, Assets.gunPanel);
          spriteBatch.drawSprite(265, 240 - 94, 160, 64, Assets.buttonTop);
          spriteBatch.drawSprite(265, 149, 112, 24, Assets.menuLabelA);
          spriteBatch.drawSprite(455, 240 - 94, 160, 64, Assets.buttonTop);
          spriteBatch.drawSprite(455, 149, 112, 24, Assets.reloadBar);
        } else {
          spriteBatch.drawSprite(212, 314, 96, 96, Assets.frame00);
          spriteBatch.drawSprite(360, 314, 96, 96, Assets.frame01);
          // The third pause button shows the current GameData.soundOn value, which stageArea2
          // toggles.
          spriteBatch.drawSprite(508, 314, 96, 96, GameData.soundOn ? Assets.frame02 : Assets.frame03);
          spriteBatch.drawSprite(212, 166, 96, 96, Assets.frame10);
          spriteBatch.drawSprite(360, 166, 96, 96, Assets.frame11);
          spriteBatch.drawSprite(508, 166, 96, 96, Assets.frame04);
        }
        break;
      case 4:
        // game over
        spriteBatch.drawSprite(360, 240, 720, 480, Assets.quitRegion);
        spriteBatch.drawSprite(632, 12, 176, 24, Assets.ammoRegions[PlayGames.signInState]);
        spriteBatch.drawSprite(360, 392, 112, 24, Assets.menuLabelD);
        NumberDrawer.drawLargeNumber(360, 334, state.roundScore, 1);
        spriteBatch.drawSprite(316, 262, 88, 24, Assets.menuLabelE);
        NumberDrawer.drawMediumNumber(380, 262, GameData.score, 0, 1);
        spriteBatch.drawSprite(296, 222, 128, 24, Assets.menuLabelF);
        // totalScore is drawn here, while the line above shows GameData.score.
        NumberDrawer.drawMediumLabeledNumber(380, 222, state.totalScore, 0, 1);
        if (promptShown) {
          spriteBatch.drawSprite(360, 240, 720, 480, Assets.shadeRegions[4]);
          spriteBatch.drawSprite(360, 240, 480, 352, Assets.dotRegion);
          spriteBatch.drawSprite(360, 240, 440, 312, Assets.scrollRegion);
          spriteBatch.drawSprite(360, 284, 360, 128, Assets.gunPanel);
          spriteBatch.drawSprite(265, 240 - 94, 160, 64, Assets.buttonTop);
          spriteBatch.drawSprite(265, 149, 112, 24, Assets.menuLabelA);
          spriteBatch.drawSprite(455, 240 - 94, 160, 64, Assets.buttonTop);
          spriteBatch.drawSprite(455, 149, 112, 24, Assets.reloadBar);
        } else {
          // draw game over buttons
          spriteBatch.drawSprite(168, 130, 96, 96, Assets.frame01);
          spriteBatch.drawSprite(296, 130, 96, 96, Assets.frame10);
          spriteBatch.drawSprite(424, 130, 96, 96, Assets.frame11);
          spriteBatch.drawSprite(552, 130, 96, 96, Assets.frame04);
        }
        break;
      default:
        break;
    }
  }

  // =====================================================================
  // Screen callbacks
  // =====================================================================

  @Override
  public void resume() {
    // pause() has already turned battle mode into mode 3, so after a system pause this is false
    // and the music waits for the resume button.
    if (screenMode == 2) {
      playTrack();
    }
  }

  @Override
  public void update(float dt) {
    // Key events have no effect on this screen; the returned list is not used.
    game.getInput().getKeyEvents();
    // Touches are read before handleScreenChange, so any that arrive during a blocking banner
    // frame are never handled.
    List<TouchEvent> events = game.getInput().getTouchEvents();

    if (handleScreenChange(dt)) {
      return; // blocker: transition banner still running
    }
    // The timer runs in every mode, so press animations in the shop time out as well.
    updateTimer(dt);
    // Set only by the prompt's confirm button, which returns at once. The next update then does
    // nothing but clear the flag and call PlayGames.connect, so that frame runs no input or battle
    // tick.
    if (!waitingSignIn) {
      if (screenMode != 2) {
        PlayGames.tick(dt);
      }
      if (pendingAchievements) {
        pendingAchievements = false;
        // showAchievements returns false when the UI could not be opened, and only then is the
        // prompt raised.
        if (!PlayGames.showAchievements()) {
          promptShown = true; // launch failed → show overlay
        }
      }
      if (pendingLeaderboards) {
        pendingLeaderboards = false;
        if (!PlayGames.showLeaderboards()) {
          promptShown = true;
        }
      }
      // ---- Handle touch events (type 0 = down, 1 = up, 2 = drag)
      for (TouchEvent event : events) {
        touchPoint.set(event.x, event.y);
        viewport.touchToWorld(touchPoint);
        if (promptShown) {
          // yes/no prompt overlay
          if (event.type == 0) {
            touchHeld = true;
          } else if (event.type == 1 && touchHeld) {
            if (OverlapTester.pointInRectangle(confirmArea, touchPoint)) {
              Assets.playSfx(Assets.keyPressSound);
              promptShown = false;
              GameData.signInWanted = true;
              GameData.save(game.getFileIO());
              // The next update does nothing but clear this flag and call PlayGames.connect.
              waitingSignIn = true;
              return;
            }
            if (OverlapTester.pointInRectangle(cancelArea, touchPoint)) {
              Assets.playSfx(Assets.keyPressSound);
              promptShown = false;
              GameData.signInWanted = false;
              GameData.save(game.getFileIO());
              return;
            }
          }
        } else {
          switch (screenMode) {
            case 0:
              // Shop buttons act on release: the finger may land anywhere, as long as it is lifted
              // over a button.
              if (event.type == 0) {
                touchHeld = true;
              } else if (event.type == 1 && touchHeld) {
                touchHeld = false;
                if (OverlapTester.pointInRectangle(arrowLeftArea, touchPoint)) {
                  Assets.playSfx(Assets.whipSoundB);
                  // AmmoShop.index changes, and drawScreenMode reads it for the picture and cost
                  // shown.
                  AmmoShop.previous();
                  setSubState(SUB_SLOT_LEFT);
                } else if (OverlapTester.pointInRectangle(arrowRightArea, touchPoint)) {
                  Assets.playSfx(Assets.whipSoundB);
                  AmmoShop.next();
                  setSubState(SUB_SLOT_RIGHT);
                } else if (OverlapTester.pointInRectangle(playArea, touchPoint)) {
                  // Only a successful purchase sets SUB_BUY. A failed purchase plays errorSound
                  // and leaves the button unpressed.
                  if (AmmoShop.purchase()) {
                    Assets.playSfx(Assets.crocSoundA);
                    setSubState(SUB_BUY);
                  } else {
                    Assets.playSfx(Assets.errorSound);
                  }
                } else if (OverlapTester.pointInRectangle(optionsArea, touchPoint)) {
                  Assets.playSfx(Assets.keyPressSound);
                  // The return drops the rest of this frame's events, so none of them is handled
                  // as a level-select touch.
                  screenMode = 1;
                  return;
                }
              }
              break;
            case 1:
              if (event.type == 0) {
                touchHeld = true;
              } else if (event.type == 1 && touchHeld) {
                touchHeld = false;
                // The four level areas don't overlap, so at most one matches. A locked match plays
                // errorSound and the loop goes on.
                for (int k = 0; k < 4; k++) {
                  if (OverlapTester.pointInRectangle(levelAreas[k], touchPoint)) {
                    if (GameData.reachedThreshold(k)) {
                      Assets.playSfx(Assets.keyPressSound);
                      // roundScore starts at the chosen level's threshold. For example, level 2
                      // starts the round with scoreThresholds[2].
                      state.roundScore = GameData.scoreThresholds[k];
                      screenMode = 2;
                      playTrack();
                      return;
                    }
                    Assets.playSfx(Assets.errorSound);
                  }
                }
              }
              break;
            case 2:
              // press back button -> open pause menu
              if (OverlapTester.pointInRectangle(backArea, touchPoint)) {
                if (event.type == 0) {
                  Assets.playSfx(Assets.keyPressSound);
                  screenMode = 3;
                  pauseTrack();
                  return;
                }
              }
              // Battle buttons act on touch-down. A touch-up anywhere stops both directions, even
              // if it lifts a finger that was on an attack button.
              switch (event.type) {
                case 0:
                  // The slot rectangles don't overlap, so the order of these checks decides
                  // nothing.
                  if (OverlapTester.pointInRectangle(slot2Area, touchPoint)) {
                    state.specialAttack();
                    setSubState(SUB_SPECIAL);
                  } else if (OverlapTester.pointInRectangle(slot3Area, touchPoint)) {
                    state.attackUp();
                    setSubState(SUB_ATTACK_UP);
                  } else if (OverlapTester.pointInRectangle(slot4Area, touchPoint)) {
                    state.attackDown();
                    setSubState(SUB_ATTACK_DOWN);
                  } else if (OverlapTester.pointInRectangle(slot0Area, touchPoint)) {
                    state.movingLeft = true;
                    state.movingRight = false;
                    setSubState(SUB_MOVE_LEFT);
                  } else if (OverlapTester.pointInRectangle(slot1Area, touchPoint)) {
                    state.movingLeft = false;
                    state.movingRight = true;
                    setSubState(SUB_MOVE_RIGHT);
                  }
                  break;
                case 1:
                  // Setting SUB_IDLE also ends a pressed attack button's animation before its
                  // timer runs out.
                  state.movingLeft = false;
                  state.movingRight = false;
                  setSubState(SUB_IDLE);
                  break;
                // Dragging into a move slot switches direction. Dragging out of one keeps the
                // current direction until the touch-up.
                case 2:
                  if (OverlapTester.pointInRectangle(slot0Area, touchPoint)) {
                    state.movingLeft = true;
                    state.movingRight = false;
                    setSubState(SUB_MOVE_LEFT);
                  } else if (OverlapTester.pointInRectangle(slot1Area, touchPoint)) {
                    state.movingLeft = false;
                    state.movingRight = true;
                    setSubState(SUB_MOVE_RIGHT);
                  }
                  break;
              }
              break;
            case 3:
              if (event.type == 0) {
                touchHeld = true;
              } else if (event.type == 1 && touchHeld) {
                touchHeld = false;
                if (OverlapTester.pointInRectangle(stageArea0, touchPoint)) {
                  Assets.playSfx(Assets.keyPressSound);
                  screenMode = 2;
                  resumeTrack();
                  return;
                } else if (OverlapTester.pointInRectangle(stageArea1, touchPoint)) {
                  Assets.playSfx(Assets.keyPressSound);
                  // With mode 0, the banner's switch phase builds a new GameScreen, which restarts
                  // in the shop, unless a rating is due.
                  GameData.mode = 0;
                  Banner.startWithFlag(true);
                  reportToPlayGames();
                  return;
                } else if (OverlapTester.pointInRectangle(stageArea2, touchPoint)) {
                  // The new value is written to storage only by a later GameData.save, such as the
                  // one in pause() or at a banner switch.
                  GameData.soundOn = !GameData.soundOn;
                  Assets.playSfx(Assets.keyPressSound);
                  return;
                } else if (OverlapTester.pointInRectangle(stageArea3, touchPoint)) {
                  Assets.playSfx(Assets.keyPressSound);
                  pendingAchievements = true;
                  return;
                } else if (OverlapTester.pointInRectangle(stageArea4, touchPoint)) {
                  Assets.playSfx(Assets.keyPressSound);
                  pendingLeaderboards = true;
                  return;
                } else if (OverlapTester.pointInRectangle(stageArea5, touchPoint)) {
                  Assets.playSfx(Assets.keyPressSound);
                  // With mode 1, the banner's switch phase opens MenuScreen, unless a rating is
                  // due.
                  GameData.mode = 1;
                  Banner.startWithFlag(true);
                  reportToPlayGames();
                  return;
                }
              }
              break;
            case 4:
              if (event.type == 0) {
                touchHeld = true;
              } else if (event.type == 1 && touchHeld) {
                touchHeld = false;
                // reportToPlayGames is not called here, since updateGame already reported when the
                // battle ended.
                if (OverlapTester.pointInRectangle(menuArea0, touchPoint)) {
                  Assets.playSfx(Assets.keyPressSound);
                  GameData.mode = 0;
                  Banner.startWithFlag(true);
                  return;
                }
                if (OverlapTester.pointInRectangle(menuArea1, touchPoint)) {
                  Assets.playSfx(Assets.keyPressSound);
                  pendingAchievements = true;
                  return;
                }
                if (OverlapTester.pointInRectangle(menuArea2, touchPoint)) {
                  Assets.playSfx(Assets.keyPressSound);
                  pendingLeaderboards = true;
                  return;
                }
                if (OverlapTester.pointInRectangle(menuArea3, touchPoint)) {
                  Assets.playSfx(Assets.keyPressSound);
                  GameData.mode = 1;
                  Banner.startWithFlag(true);
                  return;
                }
              }
              break;
          }
        }
      }
      // The tick runs after input, so this frame's presses and movement flags take effect in the
      // same update.
      if (screenMode == 2) {
        state.update(dt); // tick simulation
        // Play time grows only during battle ticks, not in the shop, level select, pause menu or
        // game-over screen.
        Session.playTime += dt; // accumulate total play time
        updateGame(dt);
      }
    } else {
      // This frame handles no touches. A following update runs normally again.
      waitingSignIn = false;
      PlayGames.connect();
    }
  }

  @Override
  public void pause() {
    // A system pause during battle lands in the pause menu, so play does not go on by itself when
    // the app comes back.
    if (screenMode == 2) {
      screenMode = 3;
    }
    // Saves on every pause, whatever the mode, including a sound toggle made in the pause menu.
    GameData.save(game.getFileIO());
    pauseTrack();
  }

  @Override
  public void present(float dt) {

    // --- projection ---
    GL10 gl = glGraphics.getGL();

    viewport.setViewportAndMatrices();

    // --- textured quads ---
    gl.glEnable(GL10.GL_TEXTURE_2D);
    // Every sprite of the frame, arena, mode overlay and banner alike, goes into this one batch,
    // which endBatch flushes.
    spriteBatch.beginBatch(Assets.hudAtlas);

    // --- blend ---
    gl.glEnable(GL10.GL_BLEND);
    // Standard alpha blending, so transparent parts of sprites show what was drawn before them.
    gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

    drawScene(dt);
    drawScreenMode();
    // Drawn last in the batch, so the transition banner covers both the arena and the mode
    // overlay.
    Banner.render(glGame, 0.0F);
    // --- cleanup ---
    spriteBatch.endBatch();
    gl.glDisable(GL10.GL_BLEND);
    gl.glDisable(GL10.GL_TEXTURE_2D);
  }

  @Override
  public void dispose() {
  }
}
