/*
 * Holds every texture region, animation, music and sound as public static fields that the load
 * methods fill and the rest of the game reads directly. loadSplash builds the splash texture and
 * its single region on its own, and loadAll builds the main atlas regions through loadAtlas and
 * then the audio through loadSounds. Each region is a rectangle of x, y, width and height cut from
 * one of the two atlases, and each animation steps through regions at a fixed seconds-per-frame.
 * reloadAtlases and disposeAll use both atlases and all sounds, so they need loadSplash and
 * loadAll to have run first. Otherwise they hit null fields.
 */
package games.stickman.and.shotgun;

import games.framework.Music;
import games.framework.Sound;
import games.framework.gl.Animation;
import games.framework.gl.Texture;
import games.framework.gl.TextureRegion;
import games.framework.impl.GLGame;

//loads atlases, animations, and sounds
public class Assets 
{
	//sprite animations
	public static Animation[] headAnims, bodyAnims;
	
	/**
	 * Five 24 by 24 frames on one row at y 785 with a 25 px stride, filled in the flame loop of
	 * loadAtlas.
	 */
	public static TextureRegion[] dustRegions;
	public static Animation dustAnim;
	
	/**
	 * Six 160 by 160 frames at y 1098 with a 161 px stride; frame 5 starts at x 805.
	 */
	public static TextureRegion[] flameRegions;
	public static Animation flameAnim;
	
	/**
	 * Five 256 by 48 frames at y 1049 with a 257 px stride.
	 */
	public static TextureRegion[] barRegions;
	public static Animation barAnim;
	
	//UI regions
	public static TextureRegion[] cursorRegions;
	public static TextureRegion panelRegion, dotRegion, scrollRegion, buttonTop;
	public static TextureRegion cardRegions, ammoIcon, gunPanel, ammoBar;
	public static TextureRegion reloadBar, badgeRegion, tinyIconRegion;
	public static TextureRegion[] ammoRegions;
	
	/**
	 * Twelve 96 by 96 cells in two rows at y 0 and y 97, with x = 97 * column, so frame04 and
	 * frame14 both start at x 388.
	 */
	public static TextureRegion frame00, frame01, frame02, frame03, frame04, frame05;
	public static TextureRegion frame10, frame11, frame12, frame13, frame14, frame15;
	public static TextureRegion menuLabelA, menuLabelB, menuLabelC, menuLabelD, menuLabelE, menuLabelF;
	
	/**
	 * Each holds two states, filled by the same i loop from 0 to 1.
	 */
	public static TextureRegion[] radioButtons, radioDots;
	/**
	 * Indexed [state 0..1][slot 0..9].
	 */
	public static TextureRegion[][] pipDots, pipIcons;
	public static TextureRegion[] portraitRegions;
	
	public static TextureRegion frame20, frame21, frame22, frame23, frame24;
	public static TextureRegion frame30, keyIcon, bulletPip0;
	public static TextureRegion bulletPip1, bulletPip2, bulletPip3, bulletPip4, titleRegion;
	public static TextureRegion buttonSmallTop, buttonSmallBottom;
	
	public static TextureRegion[] scoreRegions;
	public static TextureRegion scoreBanner, textLine0, textLine1, textLine2, textLine3;
	/**
	 * The brackets sit on the name, so shadeRegions is an array while the other names here are
	 * single regions.
	 */
	public static TextureRegion skullRegion, skullAltRegion, shadeRegions[];
	
	//fade animations
	public static Animation fadeInAnim, fadeOutAnim;
	
	public static TextureRegion quitRegion;
	
	//music & sound
	public static Music ambienceLoop;
	public static Sound keyPressSound;
	public static Sound whipSoundA, whipSoundB;
	public static Sound errorSound,crocSoundA,crocSoundB,plinSound,zombieBiteSound;
	public static Sound smashSoundA, smashSoundB;
	/**
	 * Index 0 is loaded from the handgun file and index 1 from the shotgun file.
	 */
	public static Sound[] shotSounds;
	public static Sound healSound,smashSoundC,smashSoundD;

	//atlases
	public static Texture splashAtlas, hudAtlas;
	
	public static TextureRegion splashRegion;
	public static TextureRegion hudBannerRegion, sideBarRegion, headerRegion;
	public static TextureRegion subHeaderRegion, statusRegion;
	public static TextureRegion iconRegionA, iconRegionB, tinyLabelRegionA;
	public static TextureRegion progressFillRegion, tinyLabelRegionB;
	/**
	 * Both per-level arrays are sized from GameData.levelCount at load time, so that count must be
	 * set before loadAtlas runs.
	 */
	public static TextureRegion[] backgroundRegions;
	public static TextureRegion[] groundRegions;
	public static TextureRegion coinRegion;
	
	public static TextureRegion[] iconRegions;
	/**
	 * tabRegions is [column][row] with 3 rows; tileRegions is [row][column] with 4 columns.
	 */
	public static TextureRegion[][] tabRegions, tileRegions;
	
	public static Animation iconAnim;
	public static Animation[] tabAnims, tileAnims;
	
	//figure sprites
	public static TextureRegion[][] figureRegions, figureHeadRegions, figureBodyRegions;
	/**
	 * One walk animation for each of the three figure rows.
	 */
	public static Animation[] figureWalkAnims;
	
	//reload both atlases
	public static void reloadAtlases()
	{
		// Both textures must already exist, so this is valid only after loadSplash and loadAtlas.
		// It works on the existing Texture objects instead of replacing them, so the regions built
		// from them are not rebuilt here.
		hudAtlas.reload();
		splashAtlas.reload();
	}
	
	public static void loadSplash(GLGame glGame)
	{
		// Loaded apart from loadAll, but reloadAtlases and disposeAll still expect it to be
		// present.
		splashAtlas = new Texture(glGame, "atlasSplashSSH.png");
		// Covers an 800 by 480 area from the atlas origin.
		splashRegion = new TextureRegion(splashAtlas, 0,0,800,480);
	}

	public static void playLoop( Music m )
	{
		// Music starts only while GameData.soundOn is true; otherwise the loop is left as it is.
		if(GameData.soundOn)
			m.play();
	}
	
	public static void playSfx( Sound p )
	{
		// Sound effects use the same GameData.soundOn gate and always play at volume 1.
		if( GameData.soundOn )
			p.play( 1 );
	}
	
	public static void stopAmbience( )
	{
		// Needs loadSounds to have created ambienceLoop first.
		ambienceLoop.stop();
	}
	
	//loading functions
	public static void loadAll(	GLGame glGame )
	{
		// Atlas then audio; neither step reads fields the other sets.
		loadAtlas( glGame );
		loadSounds( glGame );
	}
	
	public static void stopLoop( Music m )
	{
		// Stops without checking GameData.soundOn, unlike the play helpers.
		m.stop();
	}
	
	public static void disposeAll()
	{
		//dispose atlases
		hudAtlas.dispose();
		splashAtlas.dispose();
		
		//dispose sounds
		ambienceLoop.dispose();
		keyPressSound.dispose();
		whipSoundA.dispose();
		whipSoundB.dispose();
		errorSound.dispose();
		crocSoundA.dispose();
		crocSoundB.dispose();
		plinSound.dispose();
		zombieBiteSound.dispose();
		smashSoundA.dispose();
		smashSoundB.dispose();
		
		// Only shotSounds is set to null afterwards, so a second disposeAll without a new
		// loadSounds throws NullPointerException here.
		shotSounds[0].dispose();
		shotSounds[1].dispose();
		shotSounds = null;
		healSound.dispose();
		smashSoundC.dispose();
		smashSoundD.dispose();
	}
	
	//load game atlas
	public static void loadAtlas( GLGame glGame )
	{		
		hudAtlas = new Texture(glGame, "atlasSSH.png");
		
		hudBannerRegion = new TextureRegion(hudAtlas, 1125,720,720,64);
		sideBarRegion = new TextureRegion(hudAtlas, 964,323,176,352);
		headerRegion = new TextureRegion(hudAtlas, 1141,338,664,128);
		subHeaderRegion = new TextureRegion(hudAtlas, 1141,467,600,32);
		statusRegion = new TextureRegion(hudAtlas,1141,558, 368, 32);
		iconRegionA = new TextureRegion(hudAtlas,1510,558, 64,64);
		iconRegionB = new TextureRegion(hudAtlas,1575,558, 64,64);
		tinyLabelRegionA = new TextureRegion(hudAtlas,1494,533, 80,24);
		progressFillRegion = new TextureRegion(hudAtlas,1141,500, 600,32);
		tinyLabelRegionB = new TextureRegion(hudAtlas,1575,533, 80,24);
		
		//one region per level
		backgroundRegions = new TextureRegion[GameData.levelCount];
		// Background k is an 8 by 480 strip at x = 1623 + 11k, so level 2 starts at x 1645.
		for( int i = 0; i < GameData.levelCount; i ++ )
			backgroundRegions[i] = new TextureRegion(hudAtlas,1623 + i*11, 1155, 8, 480);	
		groundRegions = new TextureRegion[GameData.levelCount];
		// Ground k is 120 by 160 at x = 123k + 1, so level 3 starts at x 370.
		for( int i = 0; i < GameData.levelCount; i ++ )
			groundRegions[i] = new TextureRegion(hudAtlas, i*123 + 1, 1260, 120,160);
		coinRegion = new TextureRegion(hudAtlas, 1249, 1098, 72,80);
		
		iconRegions = new TextureRegion[5];
		// Five 56 by 112 frames with a 57 px stride; iconAnim plays only indices 1 to 4.
		for( int i = 0; i < 5; i ++ )
			iconRegions[i] = new TextureRegion(hudAtlas, 964 + i*57, 1098, 56,112);
		
		tabRegions = new TextureRegion[2][3];
		// Column i is at x = 201i and row n at y = 1422 + 65n, so tabRegions[1][2] is at (201,
		// 1552).
		for( int i = 0; i < 2; i ++ )
			for( int n = 0; n < 3; n ++ )
				tabRegions[i][n] = new TextureRegion(hudAtlas, i*201, 1422 + n*65, 200,64);
		tileRegions = new TextureRegion[2][4];
		// Here i picks the row at y = 687 + 137i and n the column at x = 193n, so
		// tileRegions[1][2] is at (386, 824).
		for( int i = 0; i < 2; i ++ )
			for( int n = 0; n < 4; n ++ )
				tileRegions[i][n] = new TextureRegion(hudAtlas, n*193, 687 + i*137, 192,136);

		//first icon frame is left out of the animation
		iconAnim = new Animation(.07f, 
				iconRegions[1], iconRegions[2],
				iconRegions[3], iconRegions[4]);
		tabAnims = new Animation[2];
		tileAnims = new Animation[2];
		
		// tabAnims skip row 0 and loop rows 1 and 2; tileAnims use the whole four-region row.
		for( int i = 0; i < 2; i ++ )
		{
			tabAnims[i] = new Animation(.07f, 
					tabRegions[i][1], tabRegions[i][2]);
			tileAnims[i] = new Animation(.07f, 
					tileRegions[i]);
		}
		
		//figure sprites
		figureRegions = new TextureRegion[3][5];		
		figureHeadRegions = new TextureRegion[3][3];
		figureBodyRegions = new TextureRegion[3][5];
		// Row i sits at y = 1661 + 129i for all three sheets, so figure 2 is at y 1919.
		for( int i = 0; i < 3; i ++)
			for( int n = 0; n < 5; n ++ )
			{
				// Whole-figure frame n is 128 by 128 at x = 129n; frame 4 of row 0 starts at x
				// 516.
				figureRegions[i][n] = new TextureRegion(hudAtlas, n*129, 1661+i*129, 128,128);

				// Body frames are wider, 200 by 128 at x = 645 + 201n, so frame 4 ends at x 1649,
				// one pixel before the head frames begin.
				figureBodyRegions[i][n] = new TextureRegion(hudAtlas, 645+n*201, 1661+i*129, 200,128);
				// Only three head columns exist, so the n < 3 guard fills the 3-wide array from
				// the same 5-step loop.
				if( n < 3 ) figureHeadRegions[i][n] = new TextureRegion(hudAtlas, 1650+n*129, 1661+i*129, 128,128);		
			}

		figureWalkAnims = new Animation[3];
		headAnims = new Animation[3];
		bodyAnims = new Animation[3];
		for( int i = 0; i < 3; i ++ )
		{
			// Frame 0 of each figure row is left out of the walk cycle.
			figureWalkAnims[i] = new Animation(.07f, 
					figureRegions[i][1], figureRegions[i][2],
					figureRegions[i][3], figureRegions[i][4]);
			// Heads step every 0.1 s and bodies every 0.06 s, so the two parts change frames at
			// different rates.
			headAnims[i] = new Animation(.1f, figureHeadRegions[i]);
			bodyAnims[i] = new Animation(.06f, figureBodyRegions[i]);
		}
		
		dustRegions = new TextureRegion[5];
		flameRegions = new TextureRegion[6];
		barRegions = new TextureRegion[5];
		// The loop counts to the six flame frames, and the i < 5 guard keeps it inside the
		// five-element dust and bar arrays. Changing any of these counts means changing this guard
		// too.
		for( int i = 0; i < 6; i ++ )
		{
			flameRegions[i] = new TextureRegion(hudAtlas, i*161, 1098, 160,160);
			if( i < 5)
			{
				dustRegions[i] = new TextureRegion(hudAtlas, 1125+i*25, 785, 24,24);
				barRegions[i] = new TextureRegion(hudAtlas, i*257, 1049, 256,48);
			}
		}
		dustAnim = new Animation( .05f, dustRegions );
		flameAnim = new Animation( .05f, flameRegions );
		barAnim = new Animation(.07f, barRegions);
		
		cursorRegions = new TextureRegion[2];
		// Two 80 by 8 cursor strips at y 415 and y 424.
		for( int i = 0; i < 2; i ++ )
			cursorRegions[i] = new TextureRegion(hudAtlas,33, 415+i*9, 80,8);
		panelRegion = new TextureRegion(hudAtlas, 1445,921, 400,232);
		dotRegion = new TextureRegion(hudAtlas, 122,405, 8,8);
		scrollRegion = new TextureRegion(hudAtlas, 1667, 1155, 8, 312);
		
		buttonTop = new TextureRegion(hudAtlas, 964,676, 160,64);
		
		cardRegions = new TextureRegion(hudAtlas, 964,741, 160,64);
		ammoIcon = new TextureRegion(hudAtlas, 964,806, 160,64);
		gunPanel = new TextureRegion(hudAtlas, 1141,533, 352,24);
		ammoBar = new TextureRegion(hudAtlas, 1141,591, 360,128);
		
		reloadBar = new TextureRegion(hudAtlas, 1502,623, 112,24);
		badgeRegion = new TextureRegion(hudAtlas, 1502,648, 112,24);	
		tinyIconRegion = new TextureRegion(hudAtlas, 1656,533, 24,24);
		
		ammoRegions = new TextureRegion[3];
		// Three 176 by 24 regions stacked at y 1154, 1179 and 1204.
		for( int i = 0; i < 3; i ++ )
			ammoRegions[i] = new TextureRegion(hudAtlas, 1445, 1154 + 25*i, 176,24);
		
		frame00 = new TextureRegion(hudAtlas, 0,0,96,96);
		frame01 = new TextureRegion(hudAtlas, 97,0,96,96);
		frame02 = new TextureRegion(hudAtlas, 194,0,96,96);
		frame03 = new TextureRegion(hudAtlas, 291,0,96,96);
		frame04 = new TextureRegion(hudAtlas, 388,0,96,96);
		frame05 = new TextureRegion(hudAtlas, 485,0,96,96);
		
		frame10 = new TextureRegion(hudAtlas, 0,97,96,96);
		frame11 = new TextureRegion(hudAtlas, 97,97,96,96);
		frame12 = new TextureRegion(hudAtlas, 194,97,96,96);
		frame13 = new TextureRegion(hudAtlas, 291,97,96,96);
		frame14 = new TextureRegion(hudAtlas, 388,97,96,96);
		frame15 = new TextureRegion(hudAtlas, 485,97,96,96);
		
		menuLabelA = new TextureRegion(hudAtlas, 500,379, 112,24);
		menuLabelB = new TextureRegion(hudAtlas, 613,379, 88,24);
		menuLabelC = new TextureRegion(hudAtlas, 727,379, 128,24);
		
		menuLabelD = new TextureRegion(hudAtlas, 500,404, 112,24);
		menuLabelE = new TextureRegion(hudAtlas, 613,404, 88,24);
		menuLabelF = new TextureRegion(hudAtlas, 727,404, 128,24);
		
		radioDots = new TextureRegion[2];
		radioButtons = new TextureRegion[2];
		pipDots = new TextureRegion[2][10];
		pipIcons = new TextureRegion[2][10];
		// Portraits depend only on c, so the nested loop below writes each one twice with the same
		// values.
		portraitRegions = new TextureRegion[10];
		
		for( int i = 0; i < 2; i ++ )
		{
			radioDots[i] = new TextureRegion(hudAtlas, 655,345+17*i, 16,16);
			radioButtons[i] = new TextureRegion(hudAtlas, 702,379+25*i, 24,24);
			for( int c = 0; c < 10; c ++ )
			{
				// Dots are 16 px on a 17 px stride from (485, 345); icons are 24 px on a 25 px
				// stride from (250, 379), with i moving down a row.
				pipDots[i][c] = new TextureRegion(hudAtlas, 485+17*c,345+17*i, 16,16);	
				pipIcons[i][c] = new TextureRegion(hudAtlas, 250+25*c,379+25*i, 24,24);
				portraitRegions[c] = new TextureRegion(hudAtlas, 250 + c*49, 429, 48,48);
			}
		}
		
		// A third row of 96 px cells at y 282, with five cells instead of six.
		frame20 = new TextureRegion(hudAtlas, 0,282,96,96);
		frame21 = new TextureRegion(hudAtlas, 97,282,96,96);
		frame22 = new TextureRegion(hudAtlas, 194,282,96,96);
		frame23 = new TextureRegion(hudAtlas, 291,282,96,96);
		frame24 = new TextureRegion(hudAtlas, 388,282,96,96);
		
		// Sits on the row at y 194, one cell right of the last 96 px column.
		frame30 = new TextureRegion(hudAtlas, 485,194,96,96);

		keyIcon = new TextureRegion(hudAtlas, 0,415,32,48);
		
		// The 8 px pips continue the shade strip at y 405 on its 11 px stride, at x = 1 + 11*k for
		// k 12 to 16, assigned out of x order.
		bulletPip0 = new TextureRegion(hudAtlas, 177,405,8,8);
		bulletPip1 = new TextureRegion(hudAtlas, 155,405,8,8);
		bulletPip2 = new TextureRegion(hudAtlas, 166,405,8,8);
		bulletPip3 = new TextureRegion(hudAtlas, 133,405,8,8);
		bulletPip4 = new TextureRegion(hudAtlas, 144,405,8,8);
		
		titleRegion = new TextureRegion(hudAtlas, 1674, 0, 136,40);
		
		buttonSmallTop = new TextureRegion(hudAtlas, 1601,68, 64,32);
		buttonSmallBottom = new TextureRegion(hudAtlas, 1601,101, 64,32);
		
		scoreRegions = new TextureRegion[3];
		// Three 160 by 112 regions stacked at x 1811 on a 113 px stride.
		for( int i = 0; i < 3; i ++ )
			scoreRegions[i] = new TextureRegion(hudAtlas, 1811,i*113, 160,112);
		
		scoreBanner = new TextureRegion(hudAtlas, 1601,207, 160,48);
		
		// Four 72 by 16 lines stacked on a 17 px stride.
		textLine0 = new TextureRegion(hudAtlas, 1601,0,72,16);
		textLine1 = new TextureRegion(hudAtlas, 1601,17,72,16);
		textLine2 = new TextureRegion(hudAtlas, 1601,34,72,16);
		textLine3 = new TextureRegion(hudAtlas, 1601,51,72,16);
		
		skullRegion = new TextureRegion(hudAtlas, 1601,134,56,72);
		skullAltRegion = new TextureRegion(hudAtlas, 1658,134,56,72);
		
		//shade regions from clear to solid, played forwards and backwards
		shadeRegions = new TextureRegion[10];
		// Shade k sits at x = 1 + 11*k, so shade 9 covers x 100 to 107.
		for( int i = 0; i < 10; i ++ )
			shadeRegions[i] = new TextureRegion(hudAtlas, 1+11*i, 405,8,8);

		// Ten frames at about 0.03 s each give a full fade of about 0.3 s.
		fadeOutAnim = new Animation(0.030000001f, shadeRegions );
		
		// These are the same frames as fadeOutAnim in reverse order, 9 down to 0, at the same rate.
		fadeInAnim = new Animation(0.030000001f, shadeRegions[9],
				shadeRegions[8], shadeRegions[7], shadeRegions[6], shadeRegions[5],
				shadeRegions[4], shadeRegions[3], shadeRegions[2], shadeRegions[1], shadeRegions[0]);
		
		// x 111 is 1 + 11 * 10, the slot after shade 9 on the same 8 px strip.
		quitRegion = new TextureRegion(hudAtlas, 111,405,8,8);
	}
	
	public static void refreshLoop( Music m )
	{
		// Unlike playLoop, this also stops the music when the flag is off, so playback follows
		// GameData.soundOn both ways.
		if( GameData.soundOn )
			m.play();
		else
			m.stop();	
	}
	
	//load game audio
	public static void loadSounds( GLGame glGame )
	{
		// The music loops at full volume, and the play helpers decide whether it actually sounds.
		ambienceLoop =  glGame.getAudio().newMusic("zombieAmbienceLoop1SSH.ogg");
		ambienceLoop.setLooping(true);
		ambienceLoop.setVolume(1);
		
		keyPressSound = glGame.getAudio().newSound("keyPressedSSH.ogg");
		
		whipSoundA = glGame.getAudio().newSound("whipFast1SSH.ogg");
		// whipSoundB, crocSoundB, smashSoundC and smashSoundD load the same files as earlier
		// fields but are separate Sound objects, each disposed on its own.
		whipSoundB = glGame.getAudio().newSound("whipFast1SSH.ogg");
		errorSound = glGame.getAudio().newSound("error2SSH.ogg");
		crocSoundA = glGame.getAudio().newSound("crocSSH.ogg");
		crocSoundB = glGame.getAudio().newSound("crocSSH.ogg");
		plinSound = glGame.getAudio().newSound("plin1SSH.ogg");
		zombieBiteSound = glGame.getAudio().newSound("zombieBite1SSH.ogg");
		
		smashSoundA = glGame.getAudio().newSound("smash2SSH.ogg");
		smashSoundB = glGame.getAudio().newSound("smash1SSH.ogg");
		
		// disposeAll disposes index 0 and index 1 by hand, so a longer array would leave later
		// entries undisposed.
		shotSounds = new Sound[2];
		shotSounds[0] = glGame.getAudio().newSound("shotHandgun1SSH.ogg");
		shotSounds[1] = glGame.getAudio().newSound("shotShotgun1SSH.ogg");
		healSound = glGame.getAudio().newSound("heal1SSH.ogg");
		
		smashSoundC = glGame.getAudio().newSound("smash2SSH.ogg");
		smashSoundD = glGame.getAudio().newSound("smash1SSH.ogg");
	}
}
