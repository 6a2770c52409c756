package games.stickman.and.shotgun;

import games.framework.GameObject;

//walking character that can attack, be knocked back and die
public class Enemy extends GameObject
{
	/**
	 * These delays are indexed by level, which must be 0 or 1.
	 */
	public static final float[] STAGE_DELAYS = {			0.1f,				0.25f};
	int phase, subPhase, level, moveScale, walkSpeed, health;
	float phaseTime;
	
	float hitTimer, hurtTimer, frameRate;
	boolean hurt;
	int pushAmount, pushSpeed;
	// foot line and top of the bounds, kept with them
	float bodyY, headY;
	
	public Enemy()							
	{										
		super(0,0,16,128);
	}
	
	@Override
	public void updateBounds()
	{
		super.updateBounds();
		bodyY = bounds.lowerLeft.y;
		headY = bodyY + bounds.height;
	}
	
	public void update( float d )
	{
		phaseTime += d;
		hitTimer += d;
		
		// Knockback lasts 0.1 s whatever the phase; pushSpeed 600 with force 1 moves about 60 px.
		if(hurt)
		{
			hurtTimer += d;
			
			//abandon hurt state after a short time
			if(hurtTimer >= 0.1f)
				hurt = false;
			else
			{
				//move back according to strength of hit
				position.add(pushSpeed*pushAmount*d, 0);
				updateBounds();
			}
		}
		
		switch( phase )
		{
		
		//walking
		case 1:
			position.add(walkSpeed*moveScale*d, 0);
			updateBounds();
			break;
			
		case 2:			//attack
			switch( subPhase )
			{			
			case 0:		//attack developing	
				// phaseTime is not reset when subPhase advances, so both checks time from the
				// attack start. Nothing here moves subPhase from 1 to 2.
				if(phaseTime >= STAGE_DELAYS[level])
					subPhase ++;
				break;
			case 2:
				if(phaseTime >= STAGE_DELAYS[level])
					idle();
				break;
			}
			break;
			
		case 3:
			// Phase 4 has no case, so a vanished enemy stays put until it spawns again.
			if(phaseTime >= 5)
				vanish();
			break;
		}
	}
	
	public void spawn( float zX, float zY )
	{
		position.set(zX, zY);
		updateBounds();
		setMoveScale( 1 );
		idle();
		walkSpeed = 300;
		health = 3;
		// walkSpeed must be set first, because updateAnimRate reads it.
		updateAnimRate();
		level = 0;
		pushSpeed = 600;
		hurt = false;
		// A large starting value reads as no recent hit.
		hitTimer = 100;
	}
	
	//movement direction: 1 is right and -1 is left
	public void setMoveScale( int m )
	{
		moveScale = m;
	}
	
	public boolean takeHit( int damage, int force )
	{
		boolean death = false;
		
		// Health may go below zero. Any hit that leaves it at zero or less returns true, even on
		// an enemy that is already dead.
		health -= damage;
		if( health <= 0 )
		{
			die();
			death = true;
		}
		else
			startHurt(force);
		
		return death;
	}
	
	public void idle()
	{
		phase = 0;
		phaseTime = 0;
	}
	
	//recoil from attack
	public void startHurt( int force )
	{
		hurt = true;
		hurtTimer = 0;
		pushAmount = force;
		hitTimer = 0;
	}
	
	//start walking
	public void startWalking()
	{
		phase = 1;
		phaseTime = 0;
	}
	
	public boolean startAttack()
	{
		// Only an idle (0) or walking (1) enemy can attack; otherwise nothing changes and the
		// method returns false.
		boolean attack = ( phase == 0 || phase == 1 );
		
		if( attack )
		{
			phase = 2;
			phaseTime = 0;
			subPhase = 0;
		}
		
		return attack;
	}
	
	//dead; vanishes after five seconds
	public void die()
	{
		phase = 3;
		phaseTime = 0;
		// Clearing hurt stops any knockback in progress.
		hurt = false;
	}
	
	//invisibly wait for next spawn
	public void vanish()
	{
		phase = 4;
		phaseTime = 0;
	}
	
	public boolean isAlive()
	{
		return phase != 3 && phase != 4;
	}
	
	public boolean isDead()
	{
		return phase == 3;
	}
	
	//walkSpeed is its distance traveled per second
	protected void updateAnimRate()
	{
		// Speeds below 150 are clamped. For example, walkSpeed 300 gives 1/15, about 0.067 s per
		// frame, and any speed up to 150 gives 1/7.5, about 0.133 s.
		frameRate = 1f/(( walkSpeed > 150 ? walkSpeed : 150 )/20f );
	}
}
