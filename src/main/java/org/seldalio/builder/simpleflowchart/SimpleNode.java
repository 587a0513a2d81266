package org.seldalio.builder.simpleflowchart;

import org.seldalio.builder.model.ModelComponent;
import org.seldalio.builder.model.ModelConnector;
import org.seldalio.builder.model.ModelContainer;
import org.seldalio.model.MainSimClass;

/** This class is used to model a flow chart node.
* <br>The properties exposed to the MainSimClass are:
* <ul>
* <li><code>nodeLabel</code>This is the text used to label the node in a flowchart,
* <li><code>nodeText</code>This is the message text that is assigned to a node
* <li><code>terminalNode</code>This boolean property reflects the status of the node: 
* i.e. true is it is a terminal node, or false otherwise.
* <li><code>resourcesList</code>The resources of the node.</ul>
*/
public class SimpleNode extends ModelComponent {
	public static final String MSG_PROP = "Message Text";
	public static final String IMG_PROP = "Image ";

	public final static int INITIAL_NUM_RESOURCES = 5;
	public final static int NUM_RESOURCE_COLUMNS = 4;
	public final static int ENABLE_COLUMN = 3;

	public String nodeLabel = " ";

	public String nodeText = " ";

	public String[] messageText = null;

	public String[] imageText = null;

	//Element 0 is label, element 1 is resource allocation,
	// element 2 is mean usage, element 3 is enabled.
	public String[][] resourcesList = null;

	public boolean terminalNode = true;


	public SimpleNode(MainSimClass modelContainer) {
		super(modelContainer);

		initialiseResources();

		registerProperty("Node Label",
				"nodeLabel", 2,
				"notifyModelContainer");
		registerProperty("Node Text",
				"nodeText", 2,
				"notifyModelContainer");
		//This property tells whether the node is a terminal node or not.
		registerProperty("TerminalNode",
				"terminalNode", 1,
				"notifyModelContainer");

		registerProperty("Resources",
				"resourcesList", 2,
				"notifyModelContainer");
	}

	public void initialiseMessages(ModelContainer modelContainer) {
		int messageCount = ((SimpleFlowChart)modelContainer).getMessageCount();
		messageText = new String[messageCount];
		for (int i = 0; i < messageCount; i++) {
			messageText[i] = "MT" + i;
			registerProperty(MSG_PROP + (i + 1), "messageText[" + i + "]",
					2, "notifyModelContainer");
		}
	}

/** Add one more message text field to the existing list. */
	public void addMessageField() {
		String[] newMessageText = new String[messageText.length + 1];
		System.arraycopy(messageText, 0, newMessageText, 0, messageText.length);
		newMessageText[messageText.length] = "";

		messageText = newMessageText;
	}

	public void initialiseImages(ModelContainer modelContainer) {
		int imageCount = ((SimpleFlowChart)modelContainer).getImageCount();
		imageText = new String[imageCount];
		for (int i = 0; i < imageCount; i++) {
			imageText[i] = "";
			registerProperty(IMG_PROP + (i + 1), "imageText[" + i + "]",
					2, "notifyModelContainer");
		}
	}

/** Add one more image text field to the existing list. */
	public void addImageField() {
		String[] newImageText = new String[imageText.length + 1];
		System.arraycopy(imageText, 0, newImageText, 0, imageText.length);
		newImageText[imageText.length] = "";

		imageText = newImageText;
	}

/**Strings in the Resources row in the properties dialog are as follows:
* 0 -  Resource label
* 1 - #resources
* 2 - Mean usage
* 3 - Boolean true or false, enabled or not (initially false)
*/
	protected void initialiseResources() {
		resourcesList = new String[INITIAL_NUM_RESOURCES][NUM_RESOURCE_COLUMNS];
		for (int i = 0; i < INITIAL_NUM_RESOURCES; i++) {
			for (int j = 0; j < NUM_RESOURCE_COLUMNS; j++) {
				if (j == ENABLE_COLUMN) {
					resourcesList[i][j] = Boolean.FALSE.toString();
				} else {
					resourcesList[i][j] = "";
				}
			}
		}
	}

	protected void updateTerminalStatus() {
		boolean newTerminalStatus = true;
		ModelConnector[] connectors = getConnectorList();
		for (int i = 0; i < connectors.length; i++) {
			ModelComponent[] components = connectors[i].getComponentList();
			if (components.length == 2 && components[0] == this) {
				newTerminalStatus = false;
			}
		}

		terminalNode = newTerminalStatus;
	}

	public void setMessages(String[] messages) {
		System.arraycopy(messages, 0, messageText, 0, messages.length);
	}

	public String[] getMessages() {
		return messageText;
	}

	public void setImages(String[] images) {
		System.arraycopy(images, 0, imageText, 0, images.length);
	}

	public String[] getImages() {
		return imageText;
	}

}
