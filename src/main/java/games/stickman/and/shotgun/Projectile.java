package games.stickman.and.shotgun;

import games.framework.GameObject;

//emulates a moving projectile
public class Projectile extends GameObject
{
	//gun type; two-item int arrays indexed by kind
	public static final int[] shotCounts = {			1,			3};
	/**
	 * These tables are indexed by kind, which must be 0 or 1; any other kind throws in
	 * getShotCount and getShotHeight.
	 */
	public static final int[] shotHeights = {			111,		100};
	public static final int[] shotOffsets = {			69,			88};
	
	int state, direction, speed, kind;
	float timer;
	Zombie target;
	
	//constructor
	public Projectile( )
	{
		super(0,0,80,8);
		reset();
	}
	
	//state variables and timer for splitting motion into phases
	//state 0 is normal motion; state 1 is auto-aim follow
	public void update( float d )
	{
		timer += d;
		switch( state )
		{
		case 0:
			// Direction scales speed, so direction 1 at 4000 moves 64 px in a 0.016 s frame, and a
			// direction of -1 moves left.
			position.add(speed*direction*d,0);
			updateBounds();
			break;
		case 1:
			// Only x follows the target, and y stays where it was fired. With no target the shot
			// waits in place until the 5 s timeout.
			if( target != null )
			{
				//follow target-locked zombie
				position.x = target.position.x;
				updateBounds();
			}
			
			//abandon shot after time elapses
			if( timer > 5 )
				reset();
			break;
		}
	}
	
	//normal shot
	public void fire( float x, float y, int s, int k )
	{
		//choose behavior based on type
		kind = k;
		direction = s;
		
		// For example, kind 0 starts at y + 111.
		position.set(x, y+getShotHeight());
		updateBounds();
		speed = 4000;
		state = 0;
		timer = 0;
	}
	
	//call with target object to activate auto-aim state
	public void lockOn( Zombie t )
	{
		target = t;
		state = 1;
		timer = 0;
	}
	
	public int getShotCount()
	{
		return shotCounts[kind];
	}
	
	public int getShotHeight()
	{
		return shotHeights[kind];
	}
	
	//stop and wait for next shot; discards target
	public void reset()
	{
		// State 2 matches no case in update, so the shot stops moving while its timer keeps
		// running.
		state = 2;
		timer = 0;
		target = null;
	}
}
