/*
 * Reads a saved simulation from an XML file into a model instance, trigger conditions and a set of
 * GUI components. readXML parses the file with a validating DOM parser, then walks the root's
 * children by position: the model node, optionally a triggers node, and the visualisation node.
 * The model and triggers go to the supplied ModelAccess; the components, panel save state and
 * panel properties stay in fields for the getters. Values are rebuilt from typed child elements,
 * from hex-encoded serialized objects, or by instantiating a named class and calling its setters
 * by reflection.
 */
package org.seldalio.xml;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.io.StringReader;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

import org.apache.xerces.parsers.DOMParser;
import org.seldalio.beans.support.BeanInterface;
import org.seldalio.beans.support.BeanPropertyHelper;
import org.seldalio.beans.support.FmpHelper;
import org.seldalio.beans.support.JSExternalizableBean;
import org.seldalio.model.MainSimClass;
import org.seldalio.model.SaveState;
import org.seldalio.model.access.ModelAccess;
import org.seldalio.system.ErrorHandler;
import org.seldalio.trigger.TriggerCondition;
import org.seldalio.userif.PanelSaveState;
import org.seldalio.userif.containers.popup.PopupButton;
import org.seldalio.userif.overlay.Overlay;
import org.seldalio.utils.StringSerialize;
import org.bouncycastle.util.encoders.Hex;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXParseException;

/**
 * Results are only available through the getters after readXML has returned XML_OK; a new instance
 * is needed per file, since each read overwrites the fields.
 */
public class XMLReadHelper {
  /**
   * Status codes returned by readXML; every one other than XML_OK stops the read at the stage that
   * failed.
   */
  public final static int XML_OK =0;  
  public final static int XML_PARSE_ERROR=1;
  public final static int XML_NO_ESIM=2;
  public final static int XML_NO_MODEL_NODE=3;
  public final static int XML_NO_MODEL_INFO=4;
  public final static int XML_NO_MODEL_NAME=5;
  public final static int XML_MODEL_CLASS_NOT_FOUND=6;
  public final static int XML_MODEL_ACCESS_EXCEPTION=7;
  public final static int XML_MODEL_INSTANTIATION_EXCEPTION=8;
  public final static int XML_MODEL_STATE_EXCEPTION=9;
  
  
  private String fileName=null;
  private Exception parseException=null;
  private MainSimClass model=null;
  private String modelName=null;
  /**
   * Top-level components built from the visualisation node, in document order; children that gave
   * null are left out.
   */
  private Vector visObjects=null;
  private TriggerCondition[] triggerConditions;
  private PanelSaveState panelSaveState=null;
  /**
   * Stays the empty string until a panel properties node is read, then holds either a String or an
   * array.
   */
  private Object panelProperties="";
  /**
   * Receives the model instance and any trigger conditions once they are built.
   */
  ModelAccess modAccess=null;


  /**
   * Only stores the arguments; nothing is parsed until readXML is called.
   */
  public XMLReadHelper (String fileName, ModelAccess modAccess) {
   this.fileName=fileName;
   this.modAccess=modAccess;
  
  }

  
   
  /**
   * Returns XML_OK or the code of the first stage that failed. A parse failure keeps the exception
   * for getParseException. The root must be named esim; its first child is the model. With exactly
   * two children the second is the visualisation, otherwise the second holds triggers and the
   * third the visualisation, so a file with model, triggers and visualisation has three children.
   */
  public int readXML () {
    // Starts equal to XML_OK, so the later checks pass unless parsing fails.
    int returnCode=0;
    Document doc=null;
    try {
    	DOMParser parser = new DOMParser();
    	parser.setFeature("http://xml.org/sax/features/validation", true);
    	// With validation on, whitespace the DTD marks as ignorable is kept out of the DOM, which
    	// keeps the positional item(n) lookups below aligned with element children.
    	parser.setFeature("http://apache.org/xml/features/dom/include-ignorable-whitespace", false);
      // The parser takes a URI, so the file path is converted to a file: URI first.
      parser.parse(new java.io.File(fileName).toURI().toString());      
      doc = parser.getDocument();
    }
    catch (Exception e) {
      System.out.println ("An error occured during parsing of  "+fileName+" "+e);
      System.out.println(e.getLocalizedMessage());
      e.printStackTrace();
      if (e instanceof SAXParseException) {
        SAXParseException saxe=(SAXParseException)e;
        System.out.println ("Exception was at column "+saxe.getColumnNumber()+" on line "+ saxe.getLineNumber());
      }
     
      returnCode=XML_PARSE_ERROR;
      parseException=e;
    }      

  if (returnCode==XML_OK) {
     Node esim=doc.getDocumentElement();
   
     NodeList nodes=esim.getChildNodes();
     int nodeCount=nodes.getLength();
      
     if (!esim.getNodeName().equals("esim")) {
       System.err.println("Document does not contain and eSim "+esim.getNodeName());
       return XML_NO_ESIM;
     }
 
    returnCode=processModelNode(nodes.item(0));

    if (returnCode==XML_OK) {
       if (nodeCount==2) {
         returnCode=processVisualisation(nodes.item(1));
       }
       else {
        returnCode=processTriggers(nodes.item(1));
        if (returnCode==XML_OK) {
         returnCode=processVisualisation(nodes.item(2));
        }
       }
    }  
   }

 return returnCode;
    
  }
  
        
  /**
   * Null until a model node has been read and its class instantiated.
   */
  public MainSimClass getModelInstance() {
   return model;
  }
  
  public Vector getVisualisationObjects () {
   return visObjects;
  }
  
  public PanelSaveState getPanelSaveState () {
   return panelSaveState;
  }
  
  public Object getPanelProperties() {
   return panelProperties;
  }

  public String getModelName() {
   return modelName;
  }
 
  
  /**
   * The name attribute is the fully qualified model class. A first child named saveState means the
   * model is described by a list of SaveState elements; any other first child is taken as a
   * serialized Vector of state. The instance is handed to ModelAccess only when both creation and
   * state restore succeed.
   */
  private int processModelNode(Node modelRoot) {
    int retval=0;
    
    Node nameAttribute=modelRoot.getAttributes().getNamedItem("name");
    if (nameAttribute!=null) {
    	modelName=nameAttribute.getNodeValue();
    	retval=createModelInstance();
    }
    else
      retval=XML_NO_MODEL_NAME;
			
    
    if (retval==XML_OK) {
    	NodeList nodes=modelRoot.getChildNodes();
    
    	if (nodes.getLength()>=1) {
    		if (nodes.item(0).getNodeName().equals("saveState")) { 
    			retval=constructSaveStateModel(modelName,nodes);
    		}
    		else {
    			retval=constructSerializedModel(modelName,nodes.item(0));
    		}
    		if (retval==XML_OK)
    			modAccess.setModelInstance(model);
	 	} 
    	else {
    		retval=XML_NO_MODEL_INFO;
    	}
   }
   else {
     // Printed for every non-OK result, including a missing name attribute.
     ErrorHandler.printMessage("Could not find model name "+modelName+"in xml file");
   }
   return retval;
  }
  
  /**
   * Each child of the model node becomes one SaveState; a failure inside setSaveState is reported
   * as XML_MODEL_STATE_EXCEPTION rather than thrown.
   */
  private int constructSaveStateModel(String modelName, NodeList nodes) {
    int retval=0;
    
    Vector stateVector=processStateVector(nodes);
    try {
    	model.setSaveState(stateVector);
    }
    catch (Exception e) {
      retval=XML_MODEL_STATE_EXCEPTION;  
      System.err.println("model state error "+e);
      e.printStackTrace();
    }
    return retval;
  }
  
  /**
   * Builds one SaveState per node in the list, keeping document order; the list is also used for
   * nested saveState lists inside a model input or output.
   */
  private Vector processStateVector(NodeList nodes) {
   
    Vector retval=new Vector(nodes.getLength());
    
    for (int i=0;i<nodes.getLength();i++) {
     retval.addElement(processSaveStateNode(nodes.item(i)));
    }
    return retval;
   
   
  }
  
  /**
   * Requires a class attribute. Children named modelInput and modelOutput become name/value pairs;
   * if the last child is a serializedObject it is deserialized as custom data. Inputs are always
   * set, as empty arrays when there are none, while outputs are set only when at least one exists.
   */
  private SaveState processSaveStateNode (Node node) {
     
    NamedNodeMap map=node.getAttributes();
    Node classNode=map.getNamedItem("class");
    String className=classNode.getNodeValue();
    Node n;
    Vector inputs=new Vector(10);
    Vector outputs=new Vector(10);
    Object customData=null;
      
    NodeList elements=node.getChildNodes();
    if (elements.item(elements.getLength()-1).getNodeName().equals("serializedObject")) {
       customData=deserializeNode(elements.item(elements.getLength()-1));
    }
     
    for (int i=0;i<elements.getLength();i++) {
       n=elements.item(i);
      
        if (n.getNodeName().equals("modelInput")) {
       		 inputs.addElement (getModelSaveProperty(n));
        }
       
        else if (n.getNodeName().equals("modelOutput")) {
          outputs.addElement(getModelSaveProperty(n));
        }

      } // for

      SaveState s=new SaveState(className);

      // Splits the pairs into parallel arrays, so names[j] is the name for values[j].
      String[] names=new String[inputs.size()];
      Object[] values=new Object[names.length];
 
      NameValuePair nvp=null;
      for (int j=0;j<names.length;j++) {
       nvp=(NameValuePair) inputs.elementAt(j);
			 names[j]=nvp.getName();
			 values[j]=nvp.getValue();
			}
     
      s.setInputNames(names);
      s.setInputValues(values);

      if (outputs.size()>0) {
        names=new String[outputs.size()];
        values=new Object[names.length];
        nvp=null;
        for (int j=0;j<names.length;j++) {
          nvp=(NameValuePair) outputs.elementAt(j);
		      names[j]=nvp.getName();
			    values[j]=nvp.getValue();
		    }
        s.setOutputNames(names);
        s.setOutputValues(values);
     }
     
      s.setCustomData(customData);
      return s;
    
  } 
   
  /**
   * The value comes from the first child: a saveState child turns the whole child list into a
   * Vector of SaveState, an array child gives an array, anything else a single primitive.
   */
  private NameValuePair getModelSaveProperty(Node n) {
       
       String name = getNamedAttributeValue("name", n);         
       Object value=null;      
       NodeList l=n.getChildNodes();
       String node0Name=l.item(0).getNodeName();

       if (node0Name.equals("saveState")) 
         value=processStateVector(l);
       else if (node0Name.equals("array")) {
         value=processArrayNode(l.item(0));
       }
       else
        value=processPrimitiveNode(l.item(0));
        
    return new NameValuePair(name,value);


  }
   
  /**
   * The element name picks the wrapper type and the value attribute supplies the text, so an
   * integer element with value 42 gives Integer 42. Unknown element names and a missing value
   * attribute both give null. For char only the first character is kept.
   */
  private Object processPrimitiveNode(Node node) {
              
    Object retval=null;
    String value=getNamedAttributeValue("value",node);
      
    if (value!=null) {
      String nodeName=node.getNodeName();

      if (nodeName.equals("string")) {
        retval=value;
      }
      else if (nodeName.equals("boolean")) {
        retval=Boolean.valueOf(value);
      }
      else if (nodeName.equals("double")) {
        retval=Double.valueOf(value);
      }
      else if (nodeName.equals("integer")) {
        retval=Integer.valueOf(value);
      }
      else if (nodeName.equals("char")) {
        retval=new Character(value.charAt(0));
      }
      else if (nodeName.equals("byte")) {
        retval = Byte.valueOf(value); 	
      }
      else if (nodeName.equals("short")) {
        retval = Short.valueOf(value);  	
      }
      else if (nodeName.equals("long")) {
        retval = Long.valueOf(value); 	
      }
      else if (nodeName.equals("float")) {
        retval = Float.valueOf (value); 	  	
      }
    }
    else {
        System.out.println ("Primitive node was "+node.getNodeName());
        retval=value; // returns null
    }
   
  	
  	return retval;
   
  }
 
  /**
   * Used for array elements, which may be bean objects, serialized objects or primitives.
   */
  private Object processPrimitiveOrObjectNode(Node n) {
    if (n.getNodeName().equals("objectProperty")) {
      return processObjectPropertyNode(n);
    }
    else if (n.getNodeName().equals("serializedObject")) {
      return deserializeNode(n);
    }
    else
      return processPrimitiveNode(n);
  }

  /**
   * Instantiates the class named in className through its no-argument constructor, then applies
   * each child as a bean property via its setter. If the class cannot be created, the error is
   * reported and null is returned, with no properties read.
   */
  private Object processObjectPropertyNode (Node n) {
    
    String componentName = getNamedAttributeValue("className", n);
    Object o = createNamedClassInstance(componentName);
    if (o!= null) {
      NodeList nodes=n.getChildNodes();
      NameValuePair nvp=null;
             
      for (int j = 0;j<nodes.getLength();j++) {
        
				nvp=processBeanProperty(nodes.item(j));  
        if (nvp!=null) {
          setBeanProperty(o,nvp);
				}
			}
    }
    else {
      ErrorHandler.printMessage("Could not load "+componentName);
    }
  	
    return o;

    }

  
  /**
   * The serialized payload is cast to a Vector and used as the model's save state; this path
   * always reports XML_OK.
   */
  private int constructSerializedModel(String modelName, Node node) {
    model.setSaveState((Vector)deserializeNode(node));
    return XML_OK;
  }
  
  
 /**
  * Builds one TriggerCondition per child; ModelAccess is only updated when there is at least one.
  */
 private int processTriggers(Node node) {
  NodeList nodes=node.getChildNodes();
  triggerConditions = new TriggerCondition[nodes.getLength()];
    
  for (int i=0;i<triggerConditions.length;i++) {
   triggerConditions[i] = processTriggerNode(nodes.item(i));
  }
  if (triggerConditions.length>0)
   modAccess.setTriggerConditions(triggerConditions);
    return XML_OK;
 }

 /**
  * The first child carries the expression in its value attribute and every later child describes
  * one property, so a trigger with three children has two properties. The three arrays are
  * parallel, index i describing the same property.
  */
 private TriggerCondition processTriggerNode(Node n) {
  
   NodeList nodes = n.getChildNodes();
   String name = getNamedAttributeValue("name",n);
   String expression = getNamedAttributeValue("value",nodes.item(0));
   int properties = nodes.getLength()-1;
   String[] fmpSaveNames = new String[properties];
   String[] fmpPropertyNames = new String[properties];
   String[] fmpPropertyIds = new String [properties];
   String[] fmpDetails;
   for (int i=0;i<properties;i++) {
    fmpDetails = processTriggerPropertyNode(nodes.item(i+1));
    fmpSaveNames[i] = fmpDetails[0];
    fmpPropertyNames[i]=fmpDetails[1];
    fmpPropertyIds[i] = fmpDetails[2];
   }
   return new TriggerCondition(name,expression,fmpSaveNames,fmpPropertyNames,fmpPropertyIds);
 }

 /**
  * Returns save name, property name and id in that order, the order processTriggerNode reads them
  * back.
  */
 private String[] processTriggerPropertyNode(Node n) {
  NodeList nodes = n.getChildNodes();
  String sname = getNamedAttributeValue("name",n);
  String pname = getNamedAttributeValue("value",nodes.item(0));
  String id = getNamedAttributeValue("value",nodes.item(1));
  return new String[]{sname,pname,id};
 }
 
  /**
   * Child 0 is the panel save state and child 1 the panel properties; from child 2 on, overlay
   * elements become Overlay objects and the rest go through processVisualOrCompoundObject.
   * Elements that yield null are skipped.
   */
  private int processVisualisation (Node node) {
    
     NodeList objects=node.getChildNodes();
     Object newObject=null;
     String currentNodeName=null;
     
     processPanelSaveStateNode(objects.item(0));
     processPanelPropertiesNode(objects.item(1));
 
     visObjects=new Vector();
     for (int j=2;j<objects.getLength();j++) {
       currentNodeName=objects.item(j).getNodeName();
       
       if (currentNodeName.equals("overlay")) {
         newObject=processOverlayNode(objects.item(j));
       }
       else {
         newObject=processVisualOrCompoundObject(objects.item(j));
      }
      if (newObject!=null)
         visObjects.addElement(newObject);
    }
   
   return XML_OK;
  }

 private void processPanelSaveStateNode(Node node) {
  // The single child is an objectProperty whose class must be a PanelSaveState, or the cast fails.
  panelSaveState = (PanelSaveState)processObjectPropertyNode(node.getChildNodes().item(0));   
 }

 /**
  * A string child gives a String; any other child is read as an array.
  */
 private void processPanelPropertiesNode(Node node) {
  Node propertyNode = node.getChildNodes().item(0);
  if (propertyNode.getNodeName().equals ("string")) {
   panelProperties = processPrimitiveNode (propertyNode);
  }
  else
   panelProperties = processArrayNode(propertyNode);
 
 }
  
  /**
   * Returns null for any other element name, which callers treat as nothing to add.
   */
  private Object processVisualOrCompoundObject (Node n) {
  
   if (n.getNodeName().equals("visualObject"))
      return processVisualObjectNode(n);
   else if (n.getNodeName().equals("compoundObject"))
      return processCompoundObjectNode(n);
    else return null;  
  }

  /**
   * Children are consumed in a fixed order, each stage returning the index of the next unread
   * child: bounds, bean model properties, bean triggers, bean properties, an optional
   * customDataObject, then an optional popup components node. Returns null if the class cannot be
   * created.
   */
  private Object processVisualObjectNode(Node n) {
    String componentName = getNamedAttributeValue("className", n);
    Component component= null; 
    component = (Component) createNamedClassInstance(componentName);
    if (component==null)
      return null;
 
    NodeList nodes=n.getChildNodes(); 
    Rectangle bounds=processBoundsNode(nodes.item(0));
    int nodeIndex=1;
    
    if (component instanceof JSExternalizableBean) {
      // Only beans that can take saved model properties get this stage; for other components
      // nodeIndex stays at 1.
      nodeIndex=processBeanModelProperties((JSExternalizableBean)component,nodes,nodeIndex);
    }
    if ((nodeIndex<nodes.getLength())&&(nodes.item(nodeIndex).getNodeName().equals("beanTrigger")))
      nodeIndex=processBeanTriggers((JSExternalizableBean)component,nodes,nodeIndex);
    nodeIndex=processBeanProperties(component,nodes,nodeIndex);
    if ((nodeIndex<nodes.getLength())&&(nodes.item(nodeIndex).getNodeName().equals("customDataObject"))) {
     processCustomDataObjectNode((JSExternalizableBean)component,nodes.item(nodeIndex)); 
      nodeIndex++;
    }    
    
    // any remaining node holds the components of a popup button
    if (nodeIndex<nodes.getLength()) {
      processPopupComponentsNode((PopupButton)component,nodes.item(nodeIndex));
    }
    
    // Bounds are applied after all properties, so they are what the component ends with even if a
    // setter changed its size.
    component.setBounds(bounds);
    return component;
  }
  
  /**
   * Consumes consecutive beanModelProperty children starting at index, when the bean reports save
   * names. Each one gives the bean property name, plus a model property name and id from its first
   * two children. NodeList.item returns null past the end, which also stops the loop. Returns the
   * index of the first child not consumed.
   */
  private int processBeanModelProperties (JSExternalizableBean bean,NodeList nodes, int index) {
    // is there a node with a modelProperty in it?
   String[] saveNames=bean.getFmpSaveNames();
    
   if (saveNames!=null) {
     Vector restoreProperties=new Vector(5);
     Node currentNode=nodes.item(index);
     while ((currentNode!=null)&&(currentNode.getNodeName().equals("beanModelProperty"))) {
      
       String beanProperty=getNamedAttributeValue("name",currentNode);
       NodeList nl=currentNode.getChildNodes();
       String propertyName=getNamedAttributeValue("name",nl.item(0));
       String propertyId=getNamedAttributeValue("value",nl.item(1));
       restoreProperties.addElement(new BeanPropertyHelper(beanProperty,new FmpHelper(propertyName,propertyId)));
       index++;
       currentNode=nodes.item(index);
      }
      bean.setSavedModelProperties((BeanPropertyHelper[])restoreProperties.toArray(new BeanPropertyHelper[0]));
    }
    return index;
  }

  /**
   * Counts the consecutive beanTrigger children first, then builds one helper per trigger from its
   * name and its first child's name; the bean receives the array even if it is empty. Returns the
   * index after the last trigger.
   */
  private int processBeanTriggers(JSExternalizableBean bean,NodeList nodes, int index) {
    int count=0;

    while (((count+index)<nodes.getLength())&&(nodes.item(count+index).getNodeName().equals("beanTrigger"))) {
      count++;
    }
    
    Vector restoreTriggers=new Vector(5);
    for (int i=0; i<count;i++) {
      String triggerSaveName=getNamedAttributeValue("name",nodes.item(index+i));
      String triggerPropertyName=getNamedAttributeValue("name",nodes.item(index+i).getChildNodes().item(0));
      restoreTriggers.addElement(new BeanPropertyHelper (triggerSaveName,triggerPropertyName));
    }
    bean.setSavedTriggers((BeanPropertyHelper[])restoreTriggers.toArray(new BeanPropertyHelper[0]));
    return index+count;
  } 
  
  /**
   * Linear search; returns the position of the first equal entry, or -1 when the name is absent.
   */
  private int getPropertyIndex (String name,String[] saveNames) {
    for (int j=0;j<saveNames.length;j++) {
      if (name.equals(saveNames[j]))
        return j;
      }
    return -1;
  } 
  /**
   * Applies each consecutive beanProperty child through its setter; properties whose value came
   * out null are skipped. Returns the index after the last beanProperty.
   */
  private int processBeanProperties(Object bean, NodeList nodes,int index) {   
    int count=0;
    int length = nodes.getLength();
      
    while (((count+index)<length)&&(nodes.item(count+index).getNodeName().equals("beanProperty"))) {
     count++;
    }
    for (int j=0;j<count;j++) {
     Node currentNode=nodes.item(index+j);
     NameValuePair currentProperty = processBeanProperty(currentNode);
     if (currentProperty.getValue()!=null) {
      setBeanProperty(bean,currentProperty);
     }
    }
    return index+count;
  }
  
   /**
    * The first child's element name picks the decoder; names not listed fall through to the
    * primitive reader, which gives null for unknown types.
    */
   private NameValuePair processBeanProperty(Node n) {
       
       String name = getNamedAttributeValue("name", n);         
       Object value=null;      
       NodeList l=n.getChildNodes();
       String node0Name=l.item(0).getNodeName();

       if (node0Name.equals("objectProperty")) 
         value=processObjectPropertyNode(l.item(0));
       else if (node0Name.equals("array")) {
         value=processArrayNode(l.item(0));
       }
       else if (node0Name.equals("serializedObject")) {
         value=deserializeNode(l.item(0));
       }
       else if (node0Name.equals("color")) {
         value = processColorNode(l.item(0));
       }
       else if (node0Name.equals("font")) {
         value = processFontNode(l.item(0));
       }
       else if (node0Name.equals("wbPointVecSpecial")) {
         value = processWbSpecialNode(l.item(0));
       }
       else
        value=processPrimitiveNode(l.item(0));
        
    return new NameValuePair(name,value);


  }

  /**
   * Each child is a point with integer x and y attributes; the result keeps document order.
   */
  private Vector processWbSpecialNode(Node n) {
    Vector v = new Vector();
    NodeList points = n.getChildNodes();
    for (int i=0;i<points.getLength();i++) {
       NamedNodeMap attributes = points.item(i).getAttributes();
       int x = Integer.valueOf(attributes.getNamedItem("x").getNodeValue());
       int y = Integer.valueOf(attributes.getNamedItem("y").getNodeValue());  
       v.addElement(new Point(x,y));
    }
    return v;
  }
    
  /**
   * Components must be integers in 0 to 255, as java.awt.Color throws IllegalArgumentException
   * otherwise.
   */
  private Color processColorNode(Node n) {
    NamedNodeMap attributes = n.getAttributes();
    int r = Integer.valueOf(attributes.getNamedItem("r").getNodeValue());
    int g = Integer.valueOf(attributes.getNamedItem("g").getNodeValue());
    int b = Integer.valueOf(attributes.getNamedItem("b").getNodeValue()); 
    return new Color(r,g,b);
  }

  private Font processFontNode(Node n) {
    NamedNodeMap attributes = n.getAttributes();
    String name = attributes.getNamedItem("name").getNodeValue();
    int size = Integer.valueOf(attributes.getNamedItem("size").getNodeValue());
    int style = Integer.valueOf(attributes.getNamedItem("style").getNodeValue());  
    // The Font constructor takes style before size, the reverse of the order they are read above.
    return new Font(name,style,size);
  }
  
  private void processCustomDataObjectNode (JSExternalizableBean bean, Node n) {
    
    // The payload must deserialize to an Object array, or the cast fails.
    Object[] customData = (Object[])deserializeNode(n);
    bean.setCustomData(customData);
  }
    

  /**
   * Each child becomes a visual or compound object and is added to the popup; children that yield
   * null are dropped.
   */
  private void processPopupComponentsNode (PopupButton bean, Node n) {
    NodeList nodes = n.getChildNodes();
    int length = nodes.getLength();
    for (int i=0;i<nodes.getLength();i++) {
      Object o = processVisualOrCompoundObject(nodes.item(i));
      if (o != null) bean.addBeanObject((BeanInterface)o);
    }
  }

   /**
    * Fixed children come first: bounds, title, trigger property name, an optional overlayIsOpaque
    * marker, then the background colour; the rest are components. Without the marker the colour is
    * child 3 and components start at 4; with it the colour is child 4 and components start at 5.
    * The overlay is hidden before it is returned.
    */
   private Overlay processOverlayNode (Node n) {
     int startIndex=3;
       
   String componentName = getNamedAttributeValue("className", n);
   
    Overlay overlay = (Overlay) createNamedClassInstance(componentName);
    if (overlay==null)
      return null;
  
  NodeList nodes=n.getChildNodes(); 
  overlay.setBounds(processBoundsNode(nodes.item(0)));
  overlay.setTitle(getNamedAttributeValue("value",nodes.item(1)));
  overlay.setTriggerPropertyName(getNamedAttributeValue("value",nodes.item(2)));
  if (nodes.item(startIndex).getNodeName().equals("overlayIsOpaque")) {
    overlay.setOpaque(true);
    startIndex++;
  }
 else
    overlay.setOpaque(false);


// The post-increment leaves startIndex at the first component child.
overlay.setBackground(processColorNode(nodes.item(startIndex++)));

 for (int i=startIndex;i<nodes.getLength();i++) {
   Object o = processVisualOrCompoundObject(nodes.item(i));
   if (o != null) overlay.add((Component)o);
 }

 overlay.getFromParent(); 
 overlay.setVisible(false);    
 return overlay;
 }
     

  
 /**
  * Child 0 is the bounds; every later child is built recursively, so compound objects can nest to
  * any depth.
  */
 private Container processCompoundObjectNode (Node n) {
     
   String componentName = getNamedAttributeValue("className", n);
   Container co = (Container) createNamedClassInstance(componentName);
   if (co==null)
     return null;
 
  NodeList nodes=n.getChildNodes(); 
  co.setBounds(processBoundsNode(nodes.item(0)));
 
  for (int i=1;i<nodes.getLength();i++) {
   Object o = processVisualOrCompoundObject(nodes.item(i));
   if (o != null) co.add((Component)o);
  }
 return co;
 }
 
 
 /**
  * Returns null for an empty array element. When the first child is itself an array, the outer
  * array's element type is the runtime class of that first sub-array, so two nested arrays of
  * integers give an int[][] of length two. Otherwise the children are leaf values.
  */
 private Object processArrayNode(Node node) {
    Object retval=null;
    NodeList nodes=node.getChildNodes();

    if (nodes.getLength()==0)
      return null;
    else {
      if (nodes.item(0).getNodeName().equals("array")) {
        // array of arrays, typed after the first sub array
        Object firstElement=processArrayNode(nodes.item(0));  
        Class arrayClass = firstElement.getClass();
        retval = Array.newInstance(arrayClass,nodes.getLength());
        Array.set(retval,0,firstElement);
        for (int i=1;i<nodes.getLength();i++) {
          Array.set(retval,i,processArrayNode(nodes.item(i)));
        }
      }
      else
        retval=processArrayNodeList(nodes);
	
    }      
    return retval;
  }
  
  /**
   * The element type comes from the first element, with wrappers mapped to primitives, so integer
   * children give an int[] and Array.set unwraps each Integer into it. Every later element must
   * fit that type.
   */
  private Object processArrayNodeList(NodeList nodes) {

   Object retval=null;
   Object firstElement=processPrimitiveOrObjectNode(nodes.item(0));
   
   if (firstElement==null) {
    System.err.println ("NUll first element");
   }
    
   Class arrayClass=getValueClass(firstElement);
    
   retval = Array.newInstance(arrayClass,nodes.getLength());
    Array.set(retval,0,firstElement);

     
    for (int i=1;i<nodes.getLength();i++) {
       Array.set(retval,i,processPrimitiveOrObjectNode(nodes.item(i)));
    }
 
    return retval;

  }
  
  /**
   * Cached String class, loaded on first use in getValueClass.
   */
  static Class stringClass;
  
  // wrapper objects map to their primitive types
  private Class getValueClass(Object o) {
    
   if (o instanceof Double) return double.class;
   if (o instanceof Integer) return int.class;
   // String has no primitive form, so its own class is returned.
   if (o instanceof String) return (stringClass==null? (stringClass=classForName("java.lang.String")) : stringClass);
   if (o instanceof Character) return char.class;
   if (o instanceof Byte) return byte.class;
   if (o instanceof Short) return short.class;
   if (o instanceof Long) return long.class;
   if (o instanceof Float) return float.class;
   if (o instanceof Boolean) return boolean.class;
   // Any other value keeps its runtime class, which is also what setter lookup must match exactly.
   return o.getClass();
  	
  }
  
  /**
   * Recursive debug dump of a DOM subtree, indenting two more spaces per level.
   */
  public void printNodes(String indent,Node n) {
   NodeList nodes=n.getChildNodes();
   System.out.println (indent+"Node "+n+" children "+nodes.getLength());
   for (int i=0;i<nodes.getLength();i++) {
    printNodes (indent+"  ",nodes.item(i));
   }
  }
  
  public Exception getParseException() {
   return parseException;
  }
  
  
  /**
   * Returns null when the attribute is absent.
   */
  private String getNamedAttributeValue (String attrName, Node n) {
    Node attribute=n.getAttributes().getNamedItem(attrName);
    return (attribute==null) ? null : attribute.getNodeValue();
  }

  /**
   * Loads the class named by modelName and creates it through its no-argument constructor. Each
   * failure maps to its own status code and leaves model null.
   */
  private int  createModelInstance() {
    Class toLoad = null;

  try {
    toLoad=Class.forName(modelName);
  } catch (ClassNotFoundException cnf) {
    return XML_MODEL_CLASS_NOT_FOUND;
  } 
  
  try {
    model=(MainSimClass)toLoad.newInstance();
    return XML_OK;
   
  } catch (InstantiationException ie) {
    return XML_MODEL_INSTANTIATION_EXCEPTION;
  } catch (IllegalAccessException iae) {
    return XML_MODEL_ACCESS_EXCEPTION;
  } 
          
  } // createModelInstance

  // reads a hex encoded serialized object from the node's CDATA section
  private Object deserializeNode(Node n) {
    // Only the first CDATA child is read; other children are ignored.
    NodeList l = n.getChildNodes();
    String s="";
    
    for (int i=0;i<l.getLength();i++) {
      if (l.item(i).getNodeType()==Node.CDATA_SECTION_NODE) {
        s=l.item(i).getNodeValue();
	break;
      }
    }

    StringReader sr=new StringReader (s);
    Object retval=null;

   try {
     int charCount=0;
     int nexcount=0;
    
     // Counts characters, then reset returns the StringReader to the start, since its default mark
     // is the beginning, so the text can be read again into a buffer of exactly that size.
     while (sr.read()>=0)
      charCount++; 
     sr.reset();
     
     
     byte[] data=new byte[charCount];
     for (int i=0;i<charCount;i++) {
       // Each character is narrowed to a byte; hex digits are ASCII, so none are changed by this.
       data[i]=(byte)sr.read();
     }
    
     // Two hex digits become one byte, so the text 0a1b decodes to the two bytes 0x0a and 0x1b.
     data=Hex.decode(data); 

     ByteArrayInputStream 
			byteIn = new ByteArrayInputStream(data);
      ObjectInputStream in = new ObjectInputStream(byteIn);
      // The filter decides which classes the stream may create; any class it rejects makes
      // readObject throw into the catch below.
      in.setObjectInputFilter(StringSerialize.SAVED_CLASSES);
      retval=in.readObject();
    } // try
   catch (Exception e) {
     System.err.println ("Error deserializing from xml"+e);
     e.printStackTrace();
   }
     
   // Null whenever decoding or deserialization failed; the error has already been printed.
   return retval;
  }

  
  /**
   * Returns null on a null name or any loading or construction failure, each reported through
   * ErrorHandler; callers skip the element in that case.
   */
  private Object createNamedClassInstance(String className) {
    
    Object retval=null;

  try {
    if (className!=null)
      retval= (Object) Class.forName(className).newInstance();
    else
      ErrorHandler.printMessage("Null class name during object read");
  }
  catch (ClassNotFoundException cnfe) {
     ErrorHandler.reportExceptionExtra(cnfe,"Could not find the class "+className,this);
  } catch (InstantiationException ie) {
    ErrorHandler.reportExceptionExtra(ie,"Error instatiating an instance of "+className,this);
  } catch (IllegalAccessException iae) {
    ErrorHandler.reportExceptionExtra(iae,className+" cannot be accessed",this);
  } 
  return retval;
  }
  
    
  /**
   * All four attributes must be present integers; a missing one or bad number throws.
   */
  private Rectangle processBoundsNode(Node n) {
    NamedNodeMap attributes = n.getAttributes();
    int x = Integer.valueOf(attributes.getNamedItem("x").getNodeValue());
    int y = Integer.valueOf(attributes.getNamedItem("y").getNodeValue());
    int width = Integer.valueOf(attributes.getNamedItem("width").getNodeValue());
    int height = Integer.valueOf(attributes.getNamedItem("height").getNodeValue());
  
    return  new Rectangle(x,y,width,height);
  }

  /**
   * Does nothing for a null value. The property name becomes the setter name, so name foreground
   * with a Color value calls setForeground(Color). getMethod needs an exact parameter type match,
   * and wrappers are mapped to primitives, so an Integer value finds setX(int) and not
   * setX(Integer). Failures are reported and the read goes on; an exception thrown inside the
   * setter is reported as well.
   */
  public void setBeanProperty(Object bean,NameValuePair nvp) { 

    Object value=nvp.getValue();
    
    if (value!=null) {
      StringBuffer methodName=new StringBuffer(nvp.getName());
    
      Class[] paramType={getValueClass(value)};
      Object[] parameter={value};
  
      // property name becomes the setter name
      methodName.setCharAt(0,Character.toUpperCase(methodName.charAt(0)));
      methodName.insert(0,"set");

      Method m=null;
      try {
        m = bean.getClass().getMethod(methodName.toString(),paramType);
        m.invoke(bean,parameter);
      }
      catch (Exception e) {
        ErrorHandler.reportMessage("XML reader could not set object value for "+methodName+" "+paramType[0].getName() +" "+bean.getClass().getName()+e);
        if ((e instanceof InvocationTargetException)) {
          ErrorHandler.reportException(((InvocationTargetException)e).getTargetException(),bean);
        }
      }      
    }
  }

       /**
        * Turns the checked ClassNotFoundException into NoClassDefFoundError, so getValueClass
        * needs no throws clause.
        */
       static Class classForName(String className) {
            try {
                return Class.forName(className);
            } catch (ClassNotFoundException x) {
                throw new NoClassDefFoundError(x.getMessage());
            }
        }
      
  
  
  
}
