/**
 * Shows a floating panel that describes the current weaponSpecification: its name, a price when a
 * shopper is active, its shopping description, fuel use and maximum damage for types 2 and 3, and
 * tank statistics for type 0 items with IDs 400 to 404. create, update and toggleCreated all go
 * through drawWindow, which rebuilds the window each time. destroy remembers the window position
 * in savedX and savedY so that the next fresh window reappears there. Set weaponSpecification
 * before calling create or update, because drawWindow does nothing while it is null.
 */
class DZoneItemDescriptionWindow {
	JCWindow window;
	public WeaponSpecification weaponSpecification=null;

	public DZoneItemDescriptionWindow() {
	}
	
	public boolean isCreated() {
		return (window!=null);
	}

	public void toggleCreated() {
		if (isCreated()) {
			destroy();
		} else {
			create();
		}
	}

	/**
	 * When a window already exists, drawWindow keeps its current position itself, so only a fresh
	 * window needs the saved position restored.
	 */
	public void create() {
		if (isCreated()) {
			drawWindow();
			return;
		}
		drawWindow();
		restorePosition();
	}
	
	/**
	 * Saving the position before destroying lets restorePosition put the next window back in the
	 * same place.
	 */
	public void destroy() {
		if (window==null) return;
		savedX = window.xPosition;
		savedY = window.yPosition;
		window.destroy();
		window=null;
	}

	public void update() {
		if (isCreated()) {
			drawWindow();
			return;
		}
		drawWindow();
		restorePosition();
	}

	/**
	 * -1 means no window has been destroyed yet, so the position set by drawWindow is left
	 * unchanged.
	 */
	private int savedX=-1, savedY=-1;
	
	private void restorePosition() {
		if (savedX!=-1) window.xPosition=savedX;
		if (savedY!=-1) window.yPosition=savedY;
	}
	
	public void drawWindow() {
		if (weaponSpecification == null) return;
		// If the window is already present, keep its position and destroy it
		// before creating it again
		int xPos = 20;
		int yPos = 20;
		// Reads the old window's position, then removes it by its name so that the new window with
		// the same name replaces it.
		if (window != null) {
			xPos = window.xPosition;
			yPos = window.yPosition;
		    Reference.gui.destroyWindow("ITEMDESCRIPTION");
		}
		// Create the item description window.
		JCFont serif8_font = Reference.virtualScreen.serif8_font;
		this.window = Reference.gui.addWindow("ITEMDESCRIPTION",3,null,30,30,260,200,true);
		this.window.changeBackgroundColor(new JCColor(0,0,0,210));
		this.window.floating=true;
		JCColor white = new JCColor(255,255,255,255);
		
		String name = weaponSpecification.fullName;
		if(weaponSpecification.type==2 || weaponSpecification.type==3) {
			name=name+" ["+weaponSpecification.portName+"]";
		}

		int y=30;
		this.window.addTextBlock("",weaponSpecification.fullName,10,y,serif8_font,white,999);
		// The price row appears only while someone is shopping, and it pushes the description down
		// 28 pixels.
		if (Reference.dzoneShoppingScreen.currentShopper!=null) {
			this.window.addTextBlock("",weaponSpecification.actualPrice(Reference.dzoneShoppingScreen.currentShopper)+" credits",160,y,serif8_font,white,999);
			y+=28;
		}
		this.window.addTextBlock("",weaponSpecification.shoppingDescription,10,y,serif8_font,white,999);
		y+=28;
		if (weaponSpecification.type==2||weaponSpecification.type==3) {
			int maxDamage = weaponSpecification.defaultDamage;
			// For these specification IDs, the shown maximum damage is twice defaultDamage.
			if (weaponSpecification.specificationID == 316 ||
					weaponSpecification.specificationID == 318 ||
					weaponSpecification.specificationID == 305 ||
					weaponSpecification.specificationID == 306 ||
					weaponSpecification.specificationID == 307 ||
					weaponSpecification.specificationID == 308 ||
					weaponSpecification.specificationID == 309 ||
					weaponSpecification.specificationID == 324 ||
					weaponSpecification.specificationID == 325 ||
					weaponSpecification.specificationID == 319 ) {
				maxDamage = maxDamage*2;
			}

			this.window.addTextBlock("","Weapon fuel use",10,y,serif8_font,white,999);
			this.window.addTextBlock("",""+weaponSpecification.fuelUse,160,y,serif8_font,white,999);
			y+=18;
			this.window.addTextBlock("","Maximum damage",10,y,serif8_font,white,999);
			this.window.addTextBlock("",""+maxDamage,160,y,serif8_font,white,999);
			y+=28;
		}
		

		if(weaponSpecification.type==0) {

			int tankSpecCode = -1;
			// Maps item IDs 400 to 404 onto TankSpecification codes 0 to 4. Other type 0 IDs show
			// no tank rows.
			switch (weaponSpecification.specificationID) {
			case 400: tankSpecCode=0; break;
			case 401: tankSpecCode=1; break;
			case 402: tankSpecCode=2; break;
			case 403: tankSpecCode=3; break;
			case 404: tankSpecCode=4; break;
			}
			
			if (tankSpecCode!=-1) {
				TankSpecification tankSpec=new TankSpecification(tankSpecCode);
				this.window.addTextBlock("","Weapon fuel quality",10,y,serif8_font,white,999);
				this.window.addTextBlock("",tankSpec.weaponFuelAsPresented(),160,y,serif8_font,white,999);
				y+=18;
				this.window.addTextBlock("","Armour",10,y,serif8_font,white,999);
				this.window.addTextBlock("",tankSpec.armourAsPresented(),160,y,serif8_font,white,999);
				y+=18;
				this.window.addTextBlock("","Speed",10,y,serif8_font,white,999);
				this.window.addTextBlock("",tankSpec.speedAsPresented(),160,y,serif8_font,white,999);
				y+=18;
				this.window.addTextBlock("","Turn rate",10,y,serif8_font,white,999);
				this.window.addTextBlock("",tankSpec.turnRateAsPresented(),160,y,serif8_font,white,999);
				y+=28;
			}
		}

		// Add a "close" button
		y-=25;
		// The button sits 25 pixels above the running y. After a type 2 item with no shopper, y
		// ends at 104, so the button goes at 79 and the height becomes 103.
		JCButton button = this.window.addButton("",101,y,57,15,"Close",9,0);
		button.objectContainingButtonPressedMethod = this;
		// The button refers to closeWindow by name as a string, so renaming that method means
		// changing this string too.
		button.buttonPressedMethodName = "closeWindow"; 
		
		// Make the window the right size for its contents
		y+=24;
		this.window.h = y;
		// The window is created at 30,30 but then moved to the kept position, or to 20,20 on a
		// first draw.
		this.window.xPosition = xPos;
		this.window.yPosition = yPos;
	}

	public void closeWindow(JCButton jcButton) {
		destroy();
	}


}
