/*
 * Runs one battle between a player-controlled figure and zombies that walk in from either edge,
 * firing projectiles and counting kills, score and coins. Zombies and projectiles come from fixed
 * pools that are built once and reused: an idle zombie has phase 4 and a free projectile has state
 * 2. Each update clamps the time step, tops up spawns, steers the player, runs the player's phase,
 * then advances every zombie and every projectile. Events go out through the listener, which must
 * be set before reset, since reset calls onStart.
 */
package games.stickman.and.shotgun;

import games.framework.math.OverlapTester;

public class Battle {
	
	/**
	 * phase becomes 1 once the player has spent over a second in its phase 3; spawnCount tracks
	 * spawned zombies not yet killed.
	 */
	int phase, roundScore, totalScore, spawnCount;
	boolean movingLeft, movingRight;
	float spawnTimer;
	boolean rightActive, leftActive, spawning;
	int shots, lane;
	Enemy player;
	Zombie [] enemies;
	Projectile [] missiles;
	BattleListener listener;
	
	
	
	public Battle () {
		player = new Enemy ();
		enemies = new Zombie [100];
		for (int z = 0; z < 100; z++) enemies[z] = new Zombie(z);
		missiles = new Projectile[50];
		for (int b = 0; b < 50; b++) missiles[b] = new Projectile ();
	}
	
	
	/**
	 * The zombie only lands a blow if it faces the player (moveScale -1 with the player to its
	 * left, or 1 with the player to its right) and the gap is at most 90 units; takeHit decides
	 * between hit and block.
	 */
	private void checkEncounter (Zombie zombie) {
		if (player.isAlive() && (((zombie.moveScale == -1 && player.position.x < zombie.position.x)) || (zombie.moveScale == 1 && player.position.x > zombie.position.x))) {
			float distance = zombie.position.x - player.position.x;
			if (distance < 0) distance *= -1;
			if (distance <= 90) {
				if (player.takeHit(zombie.damage, zombie.moveScale)) {
					// Sucessful attack on player
					listener.onHit();
				} else {
					// Attack blocked
					listener.onMiss();
				}
			}
		}
	}
	
	/**
	 * With side true the edge is random and the zombie's own direction decides which active flag
	 * is set; otherwise the zombie enters at x 740 if the right flag is set, else at -20. The last
	 * argument is the score divided with integer division, e.g. roundScore 12 over 5 gives 2.
	 */
	private void spawnEnemy (boolean side) {
		if (side) {
			int spawnSide;
			if (GameData.random.nextInt(2) == 0) spawnSide = -20;
			else spawnSide = 740;
			spawnCount++;
			Zombie newEnemy = findIdleEnemy().spawnChasing(spawnSide, 208, player, roundScore/GameData.multiplier);
			if (newEnemy.moveScale == -1) {
				leftActive = true;
			} else {
				rightActive = true;
			}
		} else if (rightActive) {
			spawnCount++;
			findIdleEnemy().spawnChasing(740, 208, player, roundScore/5);
			leftActive = true;
		} else {
			spawnCount++;
			findIdleEnemy().spawnChasing(-20, 208, player, roundScore/5);
			rightActive = true;
		}
	}
	
	
	/**
	 * Scans from the last pool slot down and stops at the first live overlapping zombie, so one
	 * projectile damages at most one zombie per call.
	 */
	private boolean collideMissile (Projectile missile) {
		boolean collision = false;
		for (int e = enemies.length - 1; e >= 0; e--) {
			Zombie enemy = enemies[e];
			if (enemy.isAlive() && OverlapTester.overlap(missile.bounds, enemy.bounds)) {
				collision = true;
				missile.lockOn(enemy);
				enemy.takeHit(missile.getShotCount(), enemy.moveScale * -1);
				if (enemy.isDead()) {
					listener.onKill();
					roundScore += GameData.multiplier;
					totalScore += enemy.reward;
					GameData.coins += enemy.reward;
					GameData.recordScore(roundScore);
					GameData.kills ++;
					
					PlayGames.incrementAllAchievements();
					
					// Keeps the live count in step so updateSpawns can refill the field.
					spawnCount --;
					if (enemy.moveScale == -1) leftActive = false;
					else rightActive = false;
				} else {
					listener.onDamage();
				}
				break;
			}
		}
		return collision;
	}

	/**
	 * While spawning, any count under 4 spawns one zombie every update with no wait, counts 4 to 9
	 * spawn one each time the timer passes 0.5 s, and 10 or more spawn none.
	 */
	private void updateSpawns(float delta) {
		if (spawning) {
			// Rapid spawn (less than 4 active)
			if (spawnCount < 4) {
				spawnTimer = 0;
				spawnEnemy(true);
			// Fast spawn (less than 10 active)
			} else if (spawnCount < 10) {
				spawnTimer += delta;
				if (spawnTimer > 0.5f) {
					spawnTimer = 0;
					spawnEnemy(true);
				}
			}
		} else {
			// Commence battle
			if (spawnCount == 0) spawnEnemy(true);
			// Slow spawn (1 active)
			else if (spawnCount == 1) {
				spawnTimer += delta;
				if (spawnTimer > 0.5f) {
					spawnTimer = 0;
					spawnEnemy(false);
				}
			}
		}
	}
	
	/**
	 * Within 40 units a walking player is placed exactly 40 units away on the zombie's facing side
	 * before the zombie starts its attack.
	 */
	private void alignEnemy (Zombie zombie) {
		float distance = zombie.position.x - player.position.x;
		if (distance < 0) distance *= -1;
		if (distance <= 40) {
			if (player.phase == 1) {
				player.position.x = zombie.position.x + zombie.moveScale * 40;
				player.updateBounds();
			} else if (player.phase == 1) {
				zombie.position.x = player.position.x + player.moveScale * 40;
				zombie.updateBounds();
			}
			zombie.startAttack();
		}
	}
	
	/**
	 * Only the edge the projectile is heading toward counts, with a wide margin past the visible
	 * range.
	 */
	private boolean isOffScreen (Projectile missile) {
		return (missile.direction == -1 && missile.position.x < -200) || (missile.direction == 1 && missile.position.x > 920);
	}
	
	
	/**
	 * Returns the first idle zombie, or null when every slot is in use.
	 */
	private Zombie findIdleEnemy () {
		for (Zombie enemy : enemies) {
			if (enemy.phase == 4) return enemy;
		}
		return null;
	}
	
	private Projectile findIdleMissile () {
		for (Projectile missile : missiles) {
			if (missile.state == 2) return missile;
		}
		return null;
	}
	
	
	public void reset () {
		player.spawn(360, 208);
		roundScore = 0;
		totalScore = 0;
		phase = 0;
		for (Zombie enemy : enemies) enemy.vanish();
		for (Projectile missile : missiles) missile.reset();
		spawnCount = 0;
		movingLeft = false;
		movingRight = false;
		spawnTimer = 0;
		rightActive = false;
		leftActive = false;
		spawning = true;
		shots = 0;
		lane = 0;
		// Ammo slot 0 is topped up to at least 10 so each battle starts with basic shots.
		if (GameData.ammo[0] < 10) GameData.ammo[0] = 10;
		listener.onStart();
	}
		
	public void update (float delta) {
		// Limit update delta
		if (delta > 0.02f) delta = 0.02f;
		// Check for spawning
		updateSpawns(delta);
		// Move the player
		if (movingLeft) steer(-1);
		else if (movingRight) steer(1);
		else halt ();
		// Update the player
		player.update(delta);
		// Run Player Phases
		switch (player.phase) {
			case 0: break;
			case 1: // Full Movement
				// Keep on screen
				if (player.position.x < 20) {
					player.position.x = 20;
				} else if (player.position.x > 700) {
					player.position.x = 700;
				}
				break;
			case 2: // Attacking
				// Fire missile
				if (player.subPhase == 1) {
					// Moving to subPhase 2 first ensures each attack fires exactly one projectile.
					player.subPhase = 2;
					// Find a projectile
					Projectile missile = findIdleMissile();
					// Fire projectile
					missile.fire(player.position.x + ( player.moveScale * 40), player.bodyY, player.moveScale, lane);
					// Checked at once so a zombie standing at the muzzle is hit before the
					// projectile moves.
					collideMissile(missile);
					listener.onLaunch(lane);
				}
				break;
			case 3:
				// End the battle after a second in this phase
				if (player.phaseTime > 1) phase = 1;
				break;
			// Phase 4 returns early, freezing all zombies and projectiles.
			case 4: return;
		}
		// Update zombies
		for (Zombie enemy : enemies) {
			enemy.update(delta);
			// Check Attacks
			if (enemy.phase == 2 && enemy.subPhase == 1) {
				enemy.subPhase = 2;
				checkEncounter(enemy);
			}
			// Possible Encounter
			if (enemy.isAlive() && player.isAlive()) {
				alignEnemy(enemy);
			}
		}
		// Update missiles
		for (Projectile missile : missiles) {
			missile.update(delta);
			if (missile.state == 0) {
				// A flying projectile returns to the pool only when it missed this step and has
				// left the screen.
				if (!collideMissile(missile) &&  isOffScreen(missile)) missile.reset();
			}
		}
	}
	
	
	/**
	 * Walking is restarted only from idle or when reversing, so holding a direction does not
	 * restart it every update.
	 */
	public void steer (int side) {
		if (player.phase == 0) {
			player.setMoveScale(side);
			player.startWalking();
		} else if (player.phase == 1 && player.moveScale != side) {
			player.setMoveScale(side);
			player.startWalking();
		}
	}
	
	
	public void specialAttack () {
		if (player.isAlive() && GameData.hasAmmo(2)) {
			// Spends one slot 2 ammo to restore health to 3.
			player.health = 3;
			GameData.consumeAmmo(2);
			listener.onAttack();
		}
	}
	
	public void attackUp () {
		// Ammo is checked before startAttack and spent only when it returns true; the lane is used
		// when the projectile is fired.
		if (player.isAlive() && GameData.hasAmmo(1) && player.startAttack()) {
			GameData.consumeAmmo(1);
			lane = 1;
		}
	}
	
	public void attackDown () {
		if (player.isAlive() && GameData.hasAmmo(0) && player.startAttack()) {
			GameData.consumeAmmo(0);
			lane = 0;
		}
	}
	
	
	public void halt () {
		if (player.phase == 1) player.idle();
	}
	
	public static interface BattleListener {
		public void onStart();
		public void onLaunch (int lane);
		public void onMiss();
		public void onHit();
		public void onAttack();
		public void onDamage();
		public void onKill();
	}
	
}
