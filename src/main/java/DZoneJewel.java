/*
 * A team's jewel that spins each frame at a rate set by its remaining energy, and loses energy to
 * missile hits or, once its team has no surviving players, to a steady drain. Every point of
 * energy lost is added to the opposing team's score; an enemy player who caused it also gains
 * score, a damage total and credits. When energy reaches zero the jewel is marked destroyed, and
 * the sound plays only the first time.
 */
import java.io.File;

class DZoneJewel {
	
int color;
int state;
public static final int ALIVE = 0;
public static final int DESTROYED = 1;
float x;
float y;
float energy;
float angle;
float angleFromCenter;
Model3DMatrix model3DMatrix;
float armour = 3f;

public DZoneJewel(int color,float angleFromCenter,float x,float y) {
	this.color=color;
	this.angleFromCenter=angleFromCenter;
	this.x=x;
	this.y=y;
	this.energy=200.0f;
	this.angle=0.0f;
	this.state=ALIVE;
	model3DMatrix = Reference.modelLoader.getModel("models"+File.separator+"jewel");
}

public DZoneTeam teamOfJewel() {
	return color==0?Reference.dzoneGame.blueTeam:Reference.dzoneGame.redTeam;
}

public void rotateOverOneFrame() {
	// Spin speed scales with energy. For example, energy 200 at game speed 1 turns 0.4 radians per
	// frame. The modulo keeps the angle within one turn.
	angle = (angle + energy*Reference.dzoneGame.gameSpeed()/500f)%((float)Math.PI*2f);
	// The jewel drains by 0.25 per unit of game speed while its team has no surviving players. No
	// owner is passed, so no player is credited.
	if (teamOfJewel().allPlayersInTeamDestroyed()) takeDamage(0.25f*Reference.dzoneGame.gameSpeed(),null);
}

public PositionedModel constructPositionedModel() {
	return new PositionedModel(null,model3DMatrix,orientationAsMatrix(),x,y,0.0);
}

public Matrix4f orientationAsMatrix() {
	Matrix4f matrix = new Matrix4f();
	matrix.rotateZ(-angle);
	return matrix;
}

/**
 * Set only while the missile overload runs, so that the inner call can pass the missile to
 * hitCredits. The finally block clears it, so later owner-less calls see null.
 */
private DZoneMissile hittingMissile;
public void takeDamage(DZoneMissile hittingMissile) {
	if (energy<=0.0f) return;
	DZonePlayer owner = hittingMissile.owner;
	float damageToApply = hittingMissile.getDamage()/armour;
	if (owner!=null) damageToApply *= owner.tankSpecification.weaponFuelQuality();
	if (owner!=null) damageToApply *= owner.robotSpecification.weaponFuelRatio/100.0f;
	this.hittingMissile=hittingMissile;
	try {
	takeDamage(damageToApply,owner);
	}
	finally {
	this.hittingMissile=null;
	}
}

public void takeDamage(float damageRaw,DZonePlayer owner) {
	float damage = damageRaw;
	// Damage is clamped to the remaining energy, so score never exceeds what was lost. For
	// example, energy 5 hit for 12 applies 5.
	if (damage>energy) damage=energy;
	energy -= damage;
	// A blue jewel (color 0) pays the red team, and a red jewel pays the blue team.
	if (color==0)
		Reference.dzoneGame.redTeam.score += damage;
	else
		Reference.dzoneGame.blueTeam.score += damage;
	if (owner!=null && owner.teamOfPlayer()!=teamOfJewel()) {
		owner.setScore(owner.score()+damage);
		owner.setTotalDamageInflicted(owner.getTotalDamageInflicted()+damage);
		owner.credits += DZoneGame.hitCredits(hittingMissile,this,damage);
	}
	if (energy<=0.0f) {
		energy=0.0f;
		if (state==ALIVE) {
			if (DZoneSetupWindow.soundMode!=0) Reference.jcSound.playSound("sounds"+File.separator+"jewelDestroyed.wav",teamOfJewel().color);
			state=DESTROYED; 
		}
	}
}

public boolean teamDestroyed() {
	for (int i=0; i<Reference.dzoneGame.numberOfPlayers(); i++) {
		DZonePlayer player = Reference.dzoneGame.getPlayer(i+1);
		if (player.teamOfPlayer()==teamOfJewel() && player.aliveState!=0) return false;
	}
	return true;
}

}
