/*
 * Builds a popup form from named items added in order (input boxes, check boxes, text paragraphs
 * and images), then reports the outcome through reflected callbacks. Callers add items and may set
 * labels, colours, centring and response methods before calling popup. popup measures every item,
 * sizes the window, creates the widgets and wires the buttons, text areas and check boxes back to
 * this object. Typing and ticking replace the stored item for that key, so callbacks can read
 * current values with get. Submit, cancel and the failure path each destroy the window, after
 * which popup can run again.
 */
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Vector;

class FormWindow
{
		private JCWindow window;
		/**
		 * Items are keyed by name, and the key doubles as the label, the paragraph text or the
		 * image file name. Adding a name twice replaces the map entry but appends a second key, so
		 * popup would lay out the newer item twice.
		 */
		private Hashtable formWindowItems;
		/**
		 * Hashtable keeps no order, so this list records insertion order and popup lays items out
		 * by it.
		 */
		private Vector formWindowKeys;
		private Object optionalObjectForMethodInvocation;
		private Method submitMethod;
		private Method submitFailedMethod;
		private Method cancelMethod;
		private Object objectToInvokeSubmitMethodFrom;
		private Object objectToInvokeSubmitFailedMethodFrom;
		private Object objectToInvokeCancelMethodFrom;
		private boolean addCancelButton=false;
		private String windowTitle;
		private String submitLabel;
		private String cancelLabel;
		public Object generalPurposeObject;
		
		public FormWindow()
			{
			formWindowItems=new Hashtable();
			formWindowKeys=new Vector();
			
			// Defaults: white text on a grey-blue background pair; setTextColor and setWindowColor
			// replace them.
			textColor=new JCColor(255,255,255,255);
			windowColor=new JCColor(100,100,125,255);
			windowSecondaryColor=new JCColor(120,120,140,255);
			
			submitLabel="Submit";
			cancelLabel="Cancel";
			}
			
		public FormWindow(String t) // t is the window title
			{
			this();
			
			windowTitle=t;
			
			submitLabel="Submit";
			cancelLabel="Cancel";
			}
			
		
		public void addInputBox(String n) // n is the unique name/question entry
			{
			// popup treats type 0 as an input box, 1 as a check box, 2 as a text paragraph and 3
			// as an image.
			formWindowItems.put(n,new FormWindowItem(0)); // input box
			formWindowKeys.add(n);
			}
			
		public void addCheckBox(String n,boolean check)
			{
			FormWindowItem item=new FormWindowItem(1).setBooleanValue(check); // check box
			
			formWindowItems.put(n,item);
			
			formWindowKeys.add(n);
			}
			
		public void addText(String n)
			{
			formWindowItems.put(n,new FormWindowItem(2)); // text
			formWindowKeys.add(n);
			}
			
		public void addImage(String n,JCColor c) // n is file name of image
			{
			formWindowItems.put(n,new FormWindowItem(n,c));
			formWindowKeys.add(n);
			}
			
		public FormWindowItem get(String n)
			{
			return (FormWindowItem)formWindowItems.get(n);
			}
			
		/**
		 * The submit method is invoked with this form as its only argument and the cancel method
		 * with none. Either may be null, and then its button only closes the window.
		 */
		public void setResponseMethods(Object object_to_invoke_submit_method_from,Method submit_method,Object object_to_invoke_cancel_method_from,Method cancel_method)
			{
			submitMethod=submit_method;
			cancelMethod=cancel_method;
			
			objectToInvokeSubmitMethodFrom=object_to_invoke_submit_method_from;
			objectToInvokeCancelMethodFrom=object_to_invoke_cancel_method_from;
			}
			
		/**
		 * Used only when invoking the submit method throws; it also receives this form as its sole
		 * argument.
		 */
		public void setSecondaryMethodIfSubmitMethodFails(	Object object_to_invoke_submit_failed_method_from,Method submit_failed_method)
			{
			submitFailedMethod=submit_failed_method;
			objectToInvokeSubmitFailedMethodFrom=object_to_invoke_submit_failed_method_from;
			}
			
		public void addCancelButton()
			{
			addCancelButton=true;
			}
			
		public void setSubmitLabel(String text)
			{
			submitLabel=text;
			}
			
		public void setCancelLabel(String text)
			{
			cancelLabel=text;
			}
			
		private boolean centerWindow=false;
		
		public void centerWindow()
			{
			centerWindow=true;
			}
			
		private JCColor windowColor,windowSecondaryColor,textColor;
		
		public void setWindowColor(JCColor c,JCColor we)
			{
			windowColor=c;
			windowSecondaryColor=we;
			}
			
		public void setTextColor(JCColor c)
			{
			textColor=c;
			}
			
		/**
		 * Opens at the last mouse click with serif8, padding 14, margins 14, item gap 15, box
		 * width 120, label-to-box gap 12, button height 17 and button padding 5.
		 */
		public void popup()
			{
			popup(	Environment.mouseXLastClicked,Environment.mouseYLastClicked,	Reference.virtualScreen.serif8_font,	
					14,14,15,	120,	12,17,		5);
			}
			
		public void popup(int x,int y,JCFont font,int win_padding,int left_right_margin_width,int distance_between_items,
		int box_width,int key_and_box_width,int buttonbox_height,int button_box_vertical_padding)
			{
			// A throwaway empty text area measures one line in this font; it becomes the row
			// height for input and check box rows.
			int row_height=new JCTextArea(null,0,"",0,0,0,0,font,"").height();
			
			// One window per form: a call while it is open does nothing.
			if(isPoppedUp()) return;
			
			// Get width of widest key
			
			int max_keys_width=0;
			
			Vector h=formWindowKeys;
			
			for(int ho=0;ho<h.size();ho++)
				{
				String key=(String)h.elementAt(ho);
				
				FormWindowItem fwi=(FormWindowItem)get(key);
				
				// Only labelled rows widen the label column, because paragraphs and images span
				// the full content width.
				if(fwi.type==0
				|| fwi.type==1) // input box or check box
					{
					int width=JCFontTools.textLengthInPixels(key,font);
					if(width>max_keys_width)
						max_keys_width=width;
					}
				}
				
			// With no labelled rows the column defaults to 80 pixels, so paragraphs still get a
			// usable width. Width example with the defaults and a widest label of 60:
			// 14+60+12+120+14 = 220.
			if(max_keys_width==0) max_keys_width=80;
			
			// Get total width
			
			int width=left_right_margin_width+max_keys_width+key_and_box_width+box_width+left_right_margin_width;
			
			// Get total height
			
			int height;
			
			// Two input rows of height 10 with the defaults give 14, +10, +15 gap, +10, +14
			// padding, +17 buttons, +14 = 94. Gaps go between items only, never after the last.
			height=0+win_padding;
		
			for(int ho=0;ho<h.size();ho++)
				{
				String key=(String)h.elementAt(ho);
				
				FormWindowItem fwi=(FormWindowItem)get(key);
				
				if(fwi.type==0
				|| fwi.type==1)
					height+=row_height;
				else if(fwi.type==2) // text
					height+=JCFontTools.heightOfParagraph(key,font,max_keys_width+key_and_box_width+box_width,false);
				else if(fwi.type==3) // image
					height+=fwi.imageHeight;
					
				if(ho<h.size()-1) height+=distance_between_items;
				}
				
			height+=win_padding;
			height+=buttonbox_height+win_padding;
			
			// Button names are built from this id with _SUBMIT and _CANCEL suffixes.
			String id="FORM_"+(int)(Math.random()*10000);
			
			// Centring ignores x and y and uses the inner stage resolution.
			if(centerWindow)
				{
				x=(Global.screenResolutionX-width)/2;
				y=(Global.screenResolutionY-height)/2;
				}
				
			window=Reference.gui.addWindow(id,3,windowTitle,x,y,width,height,true);
			
			if(windowTitle==null)
				window.titleVisible=false;
			else
				window.titleVisible=true;
				
			window.ignoreWhenSavingAndRestoringEnvironment=true;
			window.changeBackgroundColor(windowColor,windowSecondaryColor);
			
			// cy is the running content offset. Images and text blocks are given cy plus border
			// width and title height, while the text area and check box calls get cy unchanged.
			int cy=0;
			
			cy+=win_padding;
			
			for(int ho=0;ho<h.size();ho++)
				{
				String key=(String)h.elementAt(ho);
				
				FormWindowItem fwi=(FormWindowItem)get(key);
				
				// Labelled rows are laid out by the block further down.
				if(fwi.type==0
				|| fwi.type==1)
					{
					}
				else if(fwi.type==3)
					{
					window.addImage("",
					left_right_margin_width,
					cy+window.borderWidth+window.titleHeight,key,fwi.color);
					
					cy+=fwi.imageHeight;
					
					if(ho<h.size()-1) cy+=distance_between_items;
					}
				else if(fwi.type==2)
					{
					int w=max_keys_width+key_and_box_width+box_width;
					
					window.addTextBlock(key,key,	left_right_margin_width,
					cy+window.borderWidth+window.titleHeight+15,font,textColor,w);
					
					cy+=JCFontTools.heightOfParagraph(key,font,w,false);
					
					if(ho<h.size()-1) cy+=distance_between_items;
					}
				
				if(	fwi.type==0
				|| fwi.type==1)
					{
					window.addTextBlock(key,key,	left_right_margin_width,
					cy+row_height+window.titleHeight+window.borderWidth+9,font,textColor,999);
					
					if(fwi.type==0)
						{
						JCTextArea textarea=window.addTextArea(	key,
																left_right_margin_width+max_keys_width+key_and_box_width+2,cy,
																box_width+2,1,	font,"");
																
						textarea.endMark=""; // just space
						
						// Only when the first item is an input box does it receive the initial
						// selection.
						if(ho==0) textarea.select(0,0);
						
						textarea.objectContainingTextAreaChangedMethod=this;
						
						// The submitted callback is wired only when the form holds exactly one
						// item, so that route calls submit directly.
						if(h.size()==1)
							textarea.objectContainingTextAreaSubmittedMethod=this;
						
						cy+=row_height;
						
						if(ho<h.size()-1) cy+=distance_between_items;
						}
					else
						{
						JCCheckBox cb=window.addCheckBox(	key,
															left_right_margin_width+max_keys_width+key_and_box_width+1,	cy+7, fwi.booleanValue());
															
						cb.objectContainingCheckBoxChangedMethod=this;
						
						cy+=row_height;
						
						if(ho<h.size()-1) cy+=distance_between_items;
						}
					}
				}
				
			cy+=win_padding;
			
			int submit_text_width=JCFontTools.textLengthInPixels(submitLabel,font);
			int cancel_text_width=JCFontTools.textLengthInPixels(cancelLabel,font);
			
			// The 40 is the 20 pixels of padding on each button; what remains is split into
			// thirds. Example: width 220, labels 30 and 36 give free 114 and popable 38, so Submit
			// sits at 38 and Cancel at 38*2+20+30 = 126.
			int free=width-40-submit_text_width-cancel_text_width;
			
			int popable=(free)/3;
			
			if(addCancelButton)
				{
				JCButton submit=
				window.addButton(	id+"_SUBMIT",
									popable,
									cy+button_box_vertical_padding,
									submit_text_width+20,
									buttonbox_height,
									submitLabel,9,0);
									
				try
					{
					// A press invokes submit on this form by reflection. If the lookup fails, the
					// message is printed and the button stays unwired.
					submit.onPressedMethod=getClass().getDeclaredMethod("submit");
					submit.onPressedObject=this;
					submit.onPressedParameters=null;
					}
				catch(Exception e)
					{
					System.out.println("Unable to obtain submit method in FormWindow.popup(..): "+e);
					}
					
				JCButton cancel=
				window.addButton(	id+"_CANCEL",
									popable*2+20+submit_text_width,
									cy+button_box_vertical_padding,
									cancel_text_width+20,
									buttonbox_height,
									cancelLabel,9,0);
									
				try
					{
					cancel.onPressedMethod=getClass().getDeclaredMethod("cancel");
					cancel.onPressedObject=this;
					cancel.onPressedParameters=null;
					}
				catch(Exception e)
					{
					System.out.println("Unable to obtain cancel method in FormWindow.popup(..): "+e);
					}
				}
			else
				{
				// Example: width 220 and a 30 pixel label put Submit at (220-30-20)/2 = 85.
				int center=(width-submit_text_width-20)/2;
				
				JCButton submit=
				window.addButton(	id+"_SUBMIT",
									center,
									cy+button_box_vertical_padding,
									submit_text_width+20,
									buttonbox_height,
									submitLabel,9,0);
									
				try
					{
					submit.onPressedMethod=getClass().getDeclaredMethod("submit");
					submit.onPressedObject=this;
					submit.onPressedParameters=null;
					}
				catch(Exception e)
					{
					System.out.println("Unable to obtain submit method in FormWindow.popup(..): "+e);
					}
				}
			}
			
		public void textAreaSubmitted(JCTextArea textarea)
			{
			submit();
			}
			
		public void submit()
			{
			Object value[]=new Object[1];
			value[0]=this;
			
			if(submitMethod!=null)
				{
				try
					{
					submitMethod.invoke(objectToInvokeSubmitMethodFrom,value);
					}
				catch(Exception e)
					{
					// Any invocation failure, including an exception thrown inside the callback,
					// takes this path. submitFailed destroys the window, so the destroy call below
					// then finds window null and does nothing.
					if(submitFailedMethod!=null)
						{
						submitFailed();
						}
					else
						System.err.println("Error in FormWindow.submit(): "+e);
					}
				}
				
			destroy();
			}
			
		public void submitFailed()
			{
			Object value[]=new Object[1];
			value[0]=this;
			
			if(submitFailedMethod!=null)
				{
				try
					{
					submitFailedMethod.invoke(objectToInvokeSubmitFailedMethodFrom,value);
					}
				catch(Exception e)
					{
					System.err.println("Error in FormWindow.submitFailed(): "+e);
					}
				}
				
			destroy();
			}
			
		public void cancel()
			{
			if(cancelMethod!=null)
				{
				try
					{
					// The cancel callback takes no arguments.
					cancelMethod.invoke(objectToInvokeCancelMethodFrom);
					}
				catch(Exception e)
					{
					System.err.println("Error in FormWindow.cancel(): "+e);
					}
				}
				
			destroy();
			}
			
		public void textAreaChanged(String key,String t) // called as text is entered
			{
			// A fresh type 0 item holding the typed text replaces the old one. The key order list
			// is untouched, so layout order is kept.
			formWindowItems.remove(key);
			formWindowItems.put(key,new FormWindowItem(0).setStringValue(t));
			}
			
		public void checkBoxChanged(JCCheckBox checkbox)
			{
			// The check box was created with the item key as its name, so this overwrites the
			// matching entry.
			formWindowItems.remove(checkbox.name);
			formWindowItems.put(checkbox.name,new FormWindowItem(1).setBooleanValue(checkbox.selected()));
			}
			
		public boolean isPoppedUp()
			{
			return window!=null;
			}
			
		private void destroy()
			{
			if(window!=null)
				{
				window.destroy();
				// Clearing the reference lets popup open again and makes repeated destroy calls do
				// nothing.
				window=null;
				}
			}
	}
