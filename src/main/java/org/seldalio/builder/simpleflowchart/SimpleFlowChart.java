/*
 * Mirrors the flowchart's current node into editable workspace properties and lets the user walk
 * the chart along yes, no and action links. The constructor registers each property with a display
 * name and field name; where a fourth argument is given, it names one of this class's update
 * methods that copies the edited value back into the current node. The navigation actions ask
 * flowController to move and then call updateCurrentPositionProperties, which copies the new
 * node's values into these fields. Message and image slots are kept in three parallel arrays each;
 * messageCount and imageCount record how many slots exist, and initialiseAfterSave depends on them
 * to rebuild the slots beyond the defaults.
 */
package org.seldalio.builder.simpleflowchart;

import org.seldalio.builder.model.FlowContainer;
import org.seldalio.builder.model.ModelComponent;
import org.seldalio.system.ErrorHandler;

/**
 * Flowchart with message<x> and image<x> fields to allow the addition of multiple multimedia items to
 * nodes.
 */

public class SimpleFlowChart extends FlowContainer
{
		
	// property names for properties used when adding dynamic msg or image fields.
	public static final String MSG_PURPOSE = "Message Purpose";
	/**
	 * Display names are built as prefix plus a 1-based slot number, so the second message slot's
	 * text property is named "Message Text2".
	 */
	public static final String MSG_PROP = "Message Text";
	public static final String MSG_VIS_PRE = "Message ";
	public static final String MSG_VIS_POST= " Visible";
	
		
	public static final String IMG_PURPOSE = "Image Purpose";
	public static final String IMG_PROP = "Image ";
	public static final String IMG_VIS_PRE = "Image ";
	public static final String IMG_VIS_POST= " Visible";
	
	/**
	 * Starting slot counts; the arrays below are sized from these at construction, so a new
	 * instance has exactly one message slot and one image slot.
	 */
	public static final int DEFAULT_MESSAGE_COUNT = 1;
	public static final int DEFAULT_IMAGE_COUNT = 1;
	
    //- properties which will hold data relating to the current position.
    public int triggerIndex;
	
    /**
     * Number of slots currently in use. addMessageField and addImageField also use it as the index
     * of the slot being added, so it must equal the matching array lengths between calls.
     */
    public int messageCount = DEFAULT_MESSAGE_COUNT;
	public int imageCount = DEFAULT_IMAGE_COUNT;
	
    /**
     * The three message arrays, and likewise the three image arrays, are parallel: index i of each
     * describes the same slot and is registered under the same number i+1.
     */
    public String[] currentNodeMsg = new String[messageCount];
    public String[] messagePurpose = new String[messageCount];
    public boolean[] nodeMsgVis = new boolean[messageCount];
    public String[] currentNodeImg = new String[imageCount];
    public String[] imagePurpose = new String[imageCount];
    public boolean[] nodeImgVis = new boolean[imageCount];

    public boolean visibilityFlag = true;
    public String currentNodeLabel = " ";
    public String currentNodeText = " ";
    public String currentYesFeedback = " ";
    public String currentNoFeedback = " ";
    public String currentActionFeedback = " ";
    public String currentFeedback = " ";
    /**
     * This array is replaced by the current node's resourcesList reference whenever the position
     * is refreshed, and becomes null for nodes that are neither decision nor action nodes.
     */
    public String currentResources[][] = new String[5][4];

    public SimpleNode previousNode;
    public boolean terminalNode = false;
    private ModelComponent newCurrentComponent = null;
   
    public SimpleFlowChart()
    {
    	// The component list passed up supplies the ids that the follow methods pass to
    	// followLinkWithId, such as YES_ID, NO_ID and ACTION_LINK_ID.
    	super(new SimpleFlowChartComponentList());
        
        registerProperty("Number of messages", "messageCount", 4);
        registerProperty("Number of images", "imageCount", 4);
        registerProperty("Visibility Flag", "visibilityFlag", 2); 

        registerProperty("Current Trigger Index", "triggerIndex", 1);
        // The last argument pairs the property with an update method of this class, so an edit to
        // the mirrored value is written into the current node.
        registerProperty("Current Node Label", "currentNodeLabel", 2, "updateCurrentNodeLabel");
        registerProperty("Current Node Text", "currentNodeText", 2, "updateCurrentNodeText");
        registerProperty("Current Yes Feedback", "currentYesFeedback", 2, "updateCurrentNodeYesFeedback");
        registerProperty("Current No Feedback", "currentNoFeedback", 2, "updateCurrentNodeNoFeedback");
        registerProperty("Current Action Feedback", "currentActionFeedback", 2, "updateCurrentNodeActionFeedback");
        registerProperty("Current Feedback", "currentFeedback", 1);
        registerProperty("Current Resources", "currentResources", 1);

        registerProperty("At Terminal Node", "terminalNode", 1);
       
        // the default message and image fields are registered when an instance is instantiated.
        initialiseMessageProperties();
        initialiseImageProperties();
 
        // Actions are registered by method name, so each first argument has to match the name of a
        // public no-argument method of this class.
        registerActionMethod("addMessageField", "Add Message Field");
        registerActionMethod("addImageField", "Add Image Field");

        registerActionMethod("toggleVisibility", "Toggle Visibility");
        registerActionMethod("followYesLink", "Follow Yes Link");
        registerActionMethod("followNoLink", "Follow No Link");
        registerActionMethod("followActionLink", "Follow Action Link");
        registerActionMethod("moveToStartComponent", "Reset to Start");
        registerActionMethod("back", "Back");
    }

    /**
     * Re-registers the dynamically added message and image fields beyond the default ones.
     */
    public void initialiseAfterSave()
    {
    	// For example, a saved chart with messageCount 3 has 2 dynamic slots, at indexes 1 and 2,
    	// to re-register.
    	int dynamicMessageCount = messageCount - DEFAULT_MESSAGE_COUNT;
    	int dynamicImageCount = imageCount - DEFAULT_IMAGE_COUNT;
    	
    	reRegisterDynamicMessages(dynamicMessageCount);
    	reRegisterDynamicImages(dynamicImageCount);
    	
    }
    
    /**
     * The arrays are rebuilt at the full messageCount length, but only the default slots keep
     * their values; each dynamic slot restarts as empty text and visible and gets a fresh purpose
     * label. A count of zero or less leaves the arrays and registrations untouched.
     */
    private void reRegisterDynamicMessages(int count) {
    	
    	if(count > 0) {
    	
    		String[] newCurrentNodeMsg = new String[messageCount];
    		String[] newMessagePurpose = new String[messageCount];
    		boolean[] newNodeMsgVis = new boolean[messageCount];
    
    		System.arraycopy(currentNodeMsg, 0, newCurrentNodeMsg, 0, DEFAULT_MESSAGE_COUNT);
    		System.arraycopy(messagePurpose, 0, newMessagePurpose, 0, DEFAULT_MESSAGE_COUNT);
    		System.arraycopy(nodeMsgVis, 0, newNodeMsgVis, 0, DEFAULT_MESSAGE_COUNT);
       	
    		currentNodeMsg = newCurrentNodeMsg;
    		messagePurpose = newMessagePurpose;
    		nodeMsgVis = newNodeMsgVis;
    	
    		int index;
    	    	
    		for(int i = 0; i < count; i++) {
    	    		
    			index = DEFAULT_MESSAGE_COUNT + i;
    			
    			currentNodeMsg[index] = "";
    			messagePurpose[index] = MSG_VIS_PRE+(index+1);
    			nodeMsgVis[index] = true;
    		
    			// Each slot gets three properties, text, purpose and visibility, with the text
    			// property paired with updateCurrentNodeMessages; for index 2 the text property is
    			// "Message Text3", bound to currentNodeMsg[2].
    			registerProperty(MSG_PROP+(index+1), "currentNodeMsg["+index+"]", 2, "updateCurrentNodeMessages");
    			registerProperty(MSG_PURPOSE+(index+1), "messagePurpose["+index+"]", 2);
    			registerProperty(MSG_VIS_PRE + (index+1) + MSG_VIS_POST, "nodeMsgVis["+index+"]", 2);   		
    		}
    	}
    	
    }    
    
    /**
     * Same rebuild as for messages: the arrays grow to imageCount, default slots are copied, and
     * each dynamic slot is reset to empty, visible and freshly labelled.
     */
    private void reRegisterDynamicImages(int count) {

    	if(count > 0) {
    	
    		String[] newCurrentNodeImg = new String[imageCount];
    		String[] newImagePurpose = new String[imageCount];
    		boolean[] newNodeImgVis = new boolean[imageCount];
    
    		System.arraycopy(currentNodeImg, 0, newCurrentNodeImg, 0, DEFAULT_IMAGE_COUNT);
    		System.arraycopy(imagePurpose, 0, newImagePurpose, 0, DEFAULT_IMAGE_COUNT);
    		System.arraycopy(nodeImgVis, 0, newNodeImgVis, 0, DEFAULT_IMAGE_COUNT);
       	
    		currentNodeImg = newCurrentNodeImg;
    		imagePurpose = newImagePurpose;
    		nodeImgVis = newNodeImgVis;
    	
    		int index;
    	
    		for(int i = 0; i < count; i++) {
    	    		
    			index = DEFAULT_IMAGE_COUNT + i;
    		
    			currentNodeImg[index] = "";
    			imagePurpose[index] =  IMG_PROP + (index+1);
    			nodeImgVis[index] = true;
    		
    			registerProperty(IMG_PROP + (index+1), "currentNodeImg["+index+"]", 2, "updateCurrentNodeImages");
    			registerProperty(IMG_PURPOSE + (index+1), "imagePurpose["+index+"]", 2);
    			registerProperty(IMG_VIS_PRE + (index+1) + IMG_VIS_POST, "nodeImgVis["+index+"]", 2);    		
    		}
    	}
    }    

    
	
    /**
     * Runs from the constructor on arrays sized from DEFAULT_MESSAGE_COUNT; its literal labels
     * produce the same names as the MSG_ constants.
     */
    private void initialiseMessageProperties()
    {
    	// pair up the strings with the array elements this class.
        for(int i = 0; i < DEFAULT_MESSAGE_COUNT; i++)
        {
        	currentNodeMsg[i] = "";
    		registerProperty("Message Text" + (i+1), "currentNodeMsg["+i+"]", 2, "updateCurrentNodeMessages");
        	messagePurpose[i] = "Message Text" + (i+1);
        	registerProperty("Message Purpose" + (i+1), "messagePurpose["+i+"]", 2);
       	 	nodeMsgVis[i] = true;
    	    registerProperty("Message " + (i+1) + " Visible", "nodeMsgVis["+i+"]", 2);
        }
    }

    /**
     * Passes the whole text array to the current node rather than a single changed entry. The cast
     * requires the current node to be a SimpleNode; with no current node the edit is not stored in
     * any node.
     */
    public void updateCurrentNodeMessages()
    {
    	SimpleNode currentNode = (SimpleNode)flowController.getCurrentNode();

    	if(currentNode != null)
    	{
    		currentNode.setMessages(currentNodeMsg);
    	}
    }
    
    /**
     * Grows the three message arrays by one, registers the new slot, then adds a matching slot to
     * every SimpleNode in the chart. With messageCount 1 the arrays go from length 1 to 2 and the
     * new slot at index 1 is registered as "Message Text2".
     */
    public void addMessageField()
    {
    	// while adding a field to the flowchart as a whole, ensure that the fields in each node are adjusted
    	// so that they still have matched messagePurpose, currentNodeMsg and nodeMsgVis fields.
    	DecisionNode decisionNode = null;
    	ActionNode actionNode = null;
    	
    	String[] newCurrentNodeMsg = new String[currentNodeMsg.length + 1];
    	String[] newMessagePurpose = new String[currentNodeMsg.length + 1];
    	boolean[] newNodeMsgVis = new boolean[nodeMsgVis.length + 1];
    	
    	System.arraycopy(currentNodeMsg, 0, newCurrentNodeMsg, 0, currentNodeMsg.length);
    	System.arraycopy(messagePurpose, 0, newMessagePurpose, 0, currentNodeMsg.length);
    	System.arraycopy(nodeMsgVis, 0, newNodeMsgVis, 0, nodeMsgVis.length);

    	
    	newCurrentNodeMsg[currentNodeMsg.length] = "";
    	// Uses the old messageCount as the 0-based index of the new slot, so its 1-based label is
    	// messageCount + 1.
    	newMessagePurpose[currentNodeMsg.length] = MSG_PROP+(messageCount + 1);
    	newNodeMsgVis[nodeMsgVis.length] = true;
    	
       	currentNodeMsg = newCurrentNodeMsg;
    	messagePurpose = newMessagePurpose;
    	nodeMsgVis = newNodeMsgVis;

    	registerDynamicProperty(this, MSG_PROP+(messageCount + 1), "currentNodeMsg["+messageCount+"]", 2, "updateCurrentNodeMessages");
        registerDynamicProperty(this, MSG_PURPOSE+(messageCount + 1), "messagePurpose["+messageCount+"]", 2);
    	registerDynamicProperty(this, MSG_VIS_PRE + (messageCount + 1) + MSG_VIS_POST, "nodeMsgVis["+messageCount+"]", 2);
    	
    	// Every SimpleNode is widened, but only the first decision node and the first action node
    	// found are kept for the dynamic registrations that follow.
    	for(int i = 0; i < modelComponents.size(); i++)
    	{
    		if(modelComponents.elementAt(i) instanceof SimpleNode)
    		{
    			SimpleNode node = (SimpleNode)(modelComponents.elementAt(i));
    			
    			node.addMessageField();
    			
    			// For the following, the model container has to be notified to realise that a new field has been added
        	    if(decisionNode == null && node instanceof DecisionNode)
        	    {
        	    	decisionNode = (DecisionNode)node;
        	    }
        	    else if(actionNode == null && node instanceof ActionNode)
        	    {
        	    	actionNode = (ActionNode)node;
        	    }
    		}
    	}

    	if(decisionNode != null)
    	{
    		registerDynamicProperty(decisionNode, MSG_PROP+(messageCount + 1), "messageText["+messageCount+"]", 2);
    	}

    	if(actionNode != null)
    	{
    		registerDynamicProperty(actionNode, MSG_PROP+(messageCount + 1), "messageText["+messageCount+"]", 2);
    	}    	
    	
    	// Incremented last because every step above relies on the old count as the index of the
    	// new slot.
    	messageCount++;
    }

    /**
     * Image counterpart of initialiseMessageProperties: fills slot 0 and registers its three
     * properties.
     */
    private void initialiseImageProperties()
    {
    	// pair up the strings with the array elements this class.
        for(int i = 0; i < DEFAULT_IMAGE_COUNT; i++)
        {
        	currentNodeImg[i] = "";
        	registerProperty("Image " + (i+1), "currentNodeImg["+i+"]", 2, "updateCurrentNodeImages");
        	imagePurpose[i] = "Image " + (i+1);
        	registerProperty("Image Purpose" + (i+1), "imagePurpose["+i+"]", 2);
        	nodeImgVis[i] = true;
    	    registerProperty("Image " + (i+1) + " Visible", "nodeImgVis["+i+"]", 2);
        }
    }

    /**
     * Pushes the whole image array to the current node, if there is one.
     */
    public void updateCurrentNodeImages()
    {
    	SimpleNode node = (SimpleNode)flowController.getCurrentNode();

    	if(node != null)
    	{
    		node.setImages(currentNodeImg);
    	}    	
    }
    
    /**
     * Image counterpart of addMessageField. With imageCount 1 the new slot sits at index 1 as
     * "Image 2", and each node's imageText entry at that index is registered on the first decision
     * node and the first action node.
     */
    public void addImageField()
    {
    	// while adding a field to the flowchart as a whole, ensure that the fields in each node are adjusted
    	// so that they still have matched imagePurpose, currentNodeImg and nodeImgVis fields.
    	
    	DecisionNode decisionNode = null;
    	ActionNode actionNode = null;

    	String[] newCurrentNodeImg = new String[currentNodeImg.length + 1];
    	String[] newImagePurpose = new String[currentNodeImg.length + 1];
    	boolean[] newNodeImgVis = new boolean[nodeImgVis.length + 1];
   	
    	System.arraycopy(currentNodeImg, 0, newCurrentNodeImg, 0, currentNodeImg.length);
    	System.arraycopy(imagePurpose, 0, newImagePurpose, 0, currentNodeImg.length);
    	System.arraycopy(nodeImgVis, 0, newNodeImgVis, 0, nodeImgVis.length);

    	
    	newCurrentNodeImg[currentNodeImg.length] = "";
    	newImagePurpose[currentNodeImg.length] = IMG_PROP + (imageCount + 1);
    	newNodeImgVis[nodeImgVis.length] = true;
    	
       	currentNodeImg = newCurrentNodeImg;
    	imagePurpose = newImagePurpose;
    	nodeImgVis = newNodeImgVis;

    	registerDynamicProperty(this, IMG_PROP + (imageCount + 1), "currentNodeImg["+imageCount+"]", 2, "updateCurrentNodeImages");
        registerDynamicProperty(this, IMG_PURPOSE + (imageCount + 1), "imagePurpose["+imageCount+"]", 2);
    	registerDynamicProperty(this, IMG_VIS_PRE + (imageCount + 1) + IMG_VIS_POST, "nodeImgVis["+imageCount+"]", 2);
    
    	for(int i = 0; i < modelComponents.size(); i++)
    	{
    		if(modelComponents.elementAt(i) instanceof SimpleNode)
    		{
    			SimpleNode node = (SimpleNode)(modelComponents.elementAt(i));
    			
    			node.addImageField();
    			
    			// For the following, the model container has to be notified to realise that a new field has been added
        	    if(decisionNode == null && node instanceof DecisionNode)
        	    {
        	    	decisionNode = (DecisionNode)node;
        	    }
        	    else if(actionNode == null && node instanceof ActionNode)
        	    {
        	    	actionNode = (ActionNode)node;
        	    }
    		}
    	}

    	if(decisionNode != null)
    	{
    		registerDynamicProperty(decisionNode, IMG_PROP + (imageCount + 1), "imageText["+imageCount+"]", 2);
    	}

    	if(actionNode != null)
    	{
    		registerDynamicProperty(actionNode, IMG_PROP + (imageCount + 1), "imageText["+imageCount+"]", 2);
    	}      	

    	// As with messages, the count moves on only after it has served as the new slot's index.
    	imageCount++;
    }

    public int getMessageCount()
    {
    	return messageCount;
    }
    
    public int getImageCount()
    {
    	return imageCount;
    }
    
    /**
     * Writes the edited label into the current node; with no current node the edit stays only in
     * this property.
     */
    public void updateCurrentNodeLabel()
    {
    	
    	SimpleNode currentNode = (SimpleNode)flowController.getCurrentNode();
    	
    	if(currentNode != null)
    	{
    		currentNode.nodeLabel = currentNodeLabel;
    	}
    }

    public void updateCurrentNodeText()
    {
    	
    	SimpleNode currentNode = (SimpleNode)flowController.getCurrentNode();
    	
    	if(currentNode != null)
    	{
    		currentNode.nodeText = currentNodeText;
    	}
    }

    public void updateCurrentNodeYesFeedback()
    {
    	
    	SimpleNode currentNode = (SimpleNode)flowController.getCurrentNode();
    	
    	// Yes and no feedback exist only on decision nodes, so edits made while an action node or
    	// other component is current are not stored in any node.
    	if(currentNode != null && currentNode instanceof DecisionNode)
    	{
    		((DecisionNode)currentNode).yesFeedbackMessage = currentYesFeedback;
    	}
    }

    public void updateCurrentNodeNoFeedback()
    {
    	
    	SimpleNode currentNode = (SimpleNode) flowController.getCurrentNode();

    	if(currentNode != null && currentNode instanceof DecisionNode)
    	{
    		((DecisionNode)currentNode).noFeedbackMessage = currentNoFeedback;
    	}
    }
    
    /**
     * Only action nodes carry action feedback; for other node types the edit is ignored.
     */
    public void updateCurrentNodeActionFeedback()
    {
    	SimpleNode currentNode = (SimpleNode) flowController.getCurrentNode();

    	if(currentNode != null && currentNode instanceof ActionNode)
    	{
    		((ActionNode)currentNode).actionFeedbackMessage = currentActionFeedback;
    	}
    }


    /**
     * Feedback is read from the node being left, before followLinkWithId moves on, and then the
     * properties are refreshed from the new current node. If the current node is not a decision
     * node, nothing happens.
     */
    public void followYesLink()
    {
    	ModelComponent currentNode = flowController.getCurrentNode();

    	if(currentNode != null && currentNode instanceof DecisionNode)
    	{
    		DecisionNode currentDNode = (DecisionNode)currentNode;
    		currentFeedback = currentDNode.yesFeedbackMessage;

    		flowController.followLinkWithId(SimpleFlowChartComponentList.YES_ID);
    		
    		updateCurrentPositionProperties();
    	}	
    }

  
    public void followNoLink()
    {
    	ModelComponent currentNode = flowController.getCurrentNode();

    	if(currentNode != null && currentNode instanceof DecisionNode)
    	{
    		DecisionNode currentDNode = (DecisionNode)currentNode;
    		currentFeedback = currentDNode.noFeedbackMessage;
    	
    		flowController.followLinkWithId(SimpleFlowChartComponentList.NO_ID);
    		
    		updateCurrentPositionProperties();
    	}	
    }

    
    /**
     * Same pattern for action nodes: capture the feedback, follow the ACTION_LINK_ID link, then
     * refresh from the node reached.
     */
    public void followActionLink()
    {
    	ModelComponent currentNode = flowController.getCurrentNode();

    	if(currentNode != null && currentNode instanceof ActionNode)
    	{
    		ActionNode currentANode = (ActionNode)currentNode;
    		currentFeedback = currentANode.actionFeedbackMessage;
    	
    		flowController.followLinkWithId(SimpleFlowChartComponentList.ACTION_LINK_ID);
    		
    		updateCurrentPositionProperties();
    	}
    }

    public void toggleVisibility()
    {
    	visibilityFlag = !visibilityFlag;
    }
    
    /**
     * Refreshes after the base class sets the start node, so the mirrored properties match the new
     * starting position.
     */
    protected void setStartingNode(ModelComponent newStartingNode)
    {
    	super.setStartingNode(newStartingNode);
    	
    	updateCurrentPositionProperties();
    }
    
    /**
     * Resets the controller's position and then reloads every mirrored property from the node now
     * current.
     */
    public void moveToStartComponent()
    {
    	flowController.reset();
    	
    	updateCurrentPositionProperties();
    }

    /**
     * Feedback is cleared after stepping back because it describes the move just undone and the
     * refresh does not touch currentFeedback.
     */
    public void back()
    {
    	flowController.back();
    	updateCurrentPositionProperties();
    	currentFeedback = "";
    }
    
    public void updateCurrentProperties()
    {
    	updateCurrentPositionProperties();
    }
    
    /**
     * Copies only message and image texts into the existing arrays; purpose and visibility values
     * are not copied. A node array longer than this chart's array throws
     * ArrayIndexOutOfBoundsException, and a shorter one leaves the remaining slots holding their
     * previous values.
     */
    private void copyDynamicFields(SimpleNode node)
    {
    	String[] strs = node.getMessages();
    	
    	System.arraycopy(strs, 0, currentNodeMsg, 0, strs.length);
    	
    	strs = node.getImages();
    	System.arraycopy(strs, 0, currentNodeImg, 0, strs.length);
    }
    
   /**
    * Updates the workspace current component properties with the current component values.
    */
    public void updateCurrentPositionProperties()
    {
    	// Reads the controller's current node and copies its values field by field into the
    	// properties, choosing the branch by node type.
    	ModelComponent newCurrentComponent = flowController.getCurrentNode();
    	
    	if(newCurrentComponent != null)
    	{
    	    currentUniqueIdStr = newCurrentComponent.getUniqueIdStr();
    	    
            if(newCurrentComponent instanceof DecisionNode)
            {
                DecisionNode currentDNode = (DecisionNode)newCurrentComponent;
                 
                currentNodeLabel = currentDNode.nodeLabel;  
                currentNodeText = currentDNode.nodeText;
                copyDynamicFields(currentDNode);
                currentResources = currentDNode.resourcesList;
                // A decision node always offers yes and no links, so it is reported as
                // non-terminal, while an action node reports its own terminalNode flag.
                terminalNode = false;
                triggerIndex = currentDNode.triggerIndex;
                currentYesFeedback = currentDNode.yesFeedbackMessage;
                currentNoFeedback = currentDNode.noFeedbackMessage;
            }
            else if(newCurrentComponent instanceof ActionNode)
            {
                ActionNode currentANode = (ActionNode)newCurrentComponent;

                currentNodeLabel = currentANode.nodeLabel;  
                currentNodeText = currentANode.nodeText;
                copyDynamicFields(currentANode);
                currentResources = currentANode.resourcesList;
                terminalNode = currentANode.terminalNode;
                triggerIndex = currentANode.triggerIndex;
                currentActionFeedback = currentANode.actionFeedbackMessage;
            }
            else
            {
                // For any other component the label, text and resources are reset and triggerIndex
                // becomes -1, but the message, image and feedback fields keep whatever the
                // previous node left in them.
                currentNodeLabel = " ";  
                currentNodeText = " ";
                currentResources = null; 
                terminalNode = false; 
                triggerIndex = -1; 
            }
    	}
    	else
    	{
    		// With no current node only a message is printed and every mirrored property keeps its
    		// earlier value.
    		ErrorHandler.printMessage("Null current component.");
    	}
    }      
}
