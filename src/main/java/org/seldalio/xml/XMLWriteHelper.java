/*
 * Writes a simulation's saved state to an XML file: the DTD from startStrings, then the model
 * section, the trigger conditions and the visualisation tree. writeXML drives the sequence and
 * passes one PrintStream to every other method, and each method prints complete lines for its
 * element and recurses for nested ones. Components are dispatched by type into overlays, compound
 * objects and beans. Bean properties are read by reflection through get/is getters and written as
 * typed primitives, colors, fonts, arrays, helper-described objects or hex-encoded Java
 * serialization. The element order in each method follows the DTD, so reordering calls would
 * produce files that fail validation.
 */
package org.seldalio.xml;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.Vector;

import org.seldalio.beans.shapes.WhiteboardObject;
import org.seldalio.beans.support.BeanWriteHelper;
import org.seldalio.beans.support.JSExternalizableBean;
import org.seldalio.model.SaveState;
import org.seldalio.model.map.ModelPropertyInterface;
import org.seldalio.system.ErrorHandler;
import org.seldalio.trigger.TriggerCondition;
import org.seldalio.trigger.TriggerManager;
import org.seldalio.trigger.Triggerable;
import org.seldalio.userif.InterfaceFrame;
import org.seldalio.userif.containers.compound.CompoundObject;
import org.seldalio.userif.containers.popup.PopupButton;
import org.seldalio.userif.overlay.Overlay;
import org.bouncycastle.util.encoders.Hex;

public class XMLWriteHelper {

	/** XML header and DTD written at the start of every file. */
	private static String[] startStrings = {
		"<?xml version=\"1.0\" encoding=\"ISO-8859-1\" standalone=\"yes\"?>",
		"<!DOCTYPE esim [", "<!ELEMENT esim (model, triggerConditions?, visualisation)>",
		"<!ATTLIST esim version CDATA #REQUIRED>", "",
		"<!ELEMENT model (saveState+ | serializedObject) >",
		"<!ATTLIST model name CDATA #REQUIRED>", "",
		"<!ELEMENT saveState (modelInput+, modelOutput*, serializedObject?)>",
		"<!ATTLIST saveState class CDATA #REQUIRED>",
		"<!ELEMENT serializedObject (#PCDATA)>", "<!ELEMENT modelInput ",
		"  (saveState+ | double | integer | string | char | byte |",
		"   short | long | float | boolean | array) ", ">",
		"<!ATTLIST  modelInput name CDATA #REQUIRED>", "<!ELEMENT modelOutput ",
		"  (saveState+ | double | integer | string | char | byte |",
		"   short | long | float | boolean | array) ", ">",
		"<!ATTLIST  modelOutput name CDATA #REQUIRED>",
		"<!ELEMENT double EMPTY>", "<!ATTLIST double value CDATA #REQUIRED>",
		"<!ELEMENT integer EMPTY>", "<!ATTLIST integer value CDATA #REQUIRED>",
		"<!ELEMENT string EMPTY>", "<!ATTLIST string value CDATA #REQUIRED>",
		"<!ELEMENT char EMPTY>", "<!ATTLIST char value CDATA #REQUIRED>",
		"<!ELEMENT byte EMPTY>", "<!ATTLIST byte value CDATA #REQUIRED>",
		"<!ELEMENT short EMPTY>", "<!ATTLIST short value CDATA #REQUIRED>",
		"<!ELEMENT long EMPTY>", "<!ATTLIST long value CDATA #REQUIRED>",
		"<!ELEMENT float EMPTY>", "<!ATTLIST float value CDATA #REQUIRED>",
		"<!ELEMENT boolean EMPTY>", "<!ATTLIST boolean value CDATA #REQUIRED>",
		"<!ELEMENT triggerConditions (triggerCondition+) >",
		"<!ELEMENT triggerCondition (triggerExpression, triggerProperty*) >",
		"<!ATTLIST triggerCondition name CDATA #REQUIRED >",
		"<!ELEMENT triggerExpression EMPTY >",
		"<!ATTLIST triggerExpression value CDATA #REQUIRED>",
		"<!ELEMENT triggerProperty (tpName, tpUID)>",
		"<!ATTLIST triggerProperty name CDATA #REQUIRED>",
		"<!ELEMENT tpName EMPTY>", "<!ATTLIST tpName value CDATA #REQUIRED>",
		"<!ELEMENT tpUID EMPTY>", "<!ATTLIST tpUID value CDATA #REQUIRED >",
		"<!ELEMENT visualisation (panelState, panelProperties,",
		"                         (visualObject | overlay | compoundObject)*) >",
		"<!ELEMENT panelState (objectProperty)>",
		"<!ELEMENT panelProperties (string | array)>",
		"<!ELEMENT visualObject ",
		"  (bounds, beanModelProperty*, beanTrigger*, beanProperty*,",
		"   customDataObject?, popupComponents?)", ">",
		"<!ATTLIST visualObject className CDATA #REQUIRED>",
		"<!ELEMENT bounds EMPTY>", "<!ATTLIST bounds", "   x CDATA #REQUIRED",
		"   y CDATA #REQUIRED", "   width CDATA #REQUIRED",
		"   height CDATA #REQUIRED", ">",
		"<!ELEMENT beanModelProperty (modelProperty, modelPropertyUID) >",
		"<!ATTLIST beanModelProperty name CDATA #REQUIRED>",
		"<!ELEMENT modelProperty EMPTY>",
		"<!ATTLIST modelProperty name CDATA #REQUIRED>",
		"<!ELEMENT modelPropertyUID EMPTY>",
		"<!ATTLIST modelPropertyUID value CDATA #REQUIRED>",
		"<!ELEMENT beanTrigger (trigger) >",
		"<!ATTLIST beanTrigger name CDATA #REQUIRED>",
		"<!ELEMENT trigger EMPTY>",
		"<!ATTLIST trigger name CDATA #REQUIRED>",
		"<!ELEMENT beanProperty",
		"  (double | integer | string | char | byte |",
		"   short | long | float | boolean | array |",
		"   color | font | wbPointVecSpecial | objectProperty | serializedObject) ",
		">", "<!ATTLIST beanProperty name CDATA #REQUIRED>",
		"<!ELEMENT color EMPTY>", "<!ATTLIST color",
		"    r CDATA #REQUIRED", "    g CDATA #REQUIRED",
		"    b CDATA #REQUIRED", ">", "<!ELEMENT font EMPTY>",
		"<!ATTLIST font", "    name CDATA #REQUIRED",
		"    size CDATA #REQUIRED", "    style CDATA #REQUIRED",
		">", "<!ELEMENT wbPointVecSpecial (wbPoint*)>",
		"<!ELEMENT wbPoint EMPTY>", "<!ATTLIST wbPoint",
		"   x CDATA #REQUIRED", "   y CDATA #REQUIRED", ">",
		"<!ELEMENT array ",
		"  (double* | integer* | string* | char* | byte* |",
		"   short* | long* | float* | boolean* | array* | objectProperty* ) ",
		">",
		"<!ELEMENT overlay (bounds, overlayTitle, overlayTrigger, ",
		"                   overlayIsOpaque?, color, ",
		"\t\t   (visualObject | compoundObject)* )", ">",
		"<!ATTLIST overlay className CDATA #REQUIRED>",
		"<!ELEMENT overlayTitle EMPTY>",
		"<!ATTLIST overlayTitle value CDATA #REQUIRED>",
		"<!ELEMENT overlayTrigger EMPTY>",
		"<!ATTLIST overlayTrigger value CDATA #REQUIRED>",
		"<!ELEMENT overlayIsOpaque EMPTY>",
		"<!ELEMENT compoundObject (bounds, (visualObject | compoundObject)+)>",
		"<!ATTLIST compoundObject className CDATA #REQUIRED>",
		"<!ELEMENT customDataObject (#PCDATA)>",
		"<!ELEMENT popupComponents (visualObject | compoundObject)* >",
		"<!ELEMENT objectProperty (beanProperty)* >",
		"<!ATTLIST objectProperty className CDATA #REQUIRED>", "]>"
	};

	/**
	 * Shared instance, created lazily by getInstance; the class keeps no per-instance fields, so
	 * all callers can use this one object.
	 */
	private static XMLWriteHelper writeHelper = null;

	/**
	 * Creates a new XMLWriteHelper object.
	 */
	private XMLWriteHelper() {
	}

	public static XMLWriteHelper getInstance() {

		if (writeHelper == null) {
			writeHelper = new XMLWriteHelper();
		}

		return writeHelper;
	}

	/**
	 * Writes the whole file to fname, replacing any existing content. The annotation is read from
	 * the frame before the file is opened. getFromParent calls on overlays below are balanced by
	 * moveToParent in the finally block, even when writing fails.
	 */
	public void writeXML(String fname, InterfaceFrame interfaceFrame, Object modelObject)
		throws IOException {

		// Set only when getFromParent on an overlay lowers the panel's component count. It stays
		// false until components has been read, so the finally block never loops over a null
		// array.
		boolean objectsOnOverlay = false;
		Component[] components = null;
		Object annotation = interfaceFrame.getProperties();
		int componentCount = 0;

		// The ISO-8859-1 encoding matches the one declared in the first header line, so characters
		// outside that charset are written as replacement characters. Once the file is open,
		// PrintStream reports write errors through checkError rather than exceptions.
		PrintStream ps = new PrintStream(new FileOutputStream(fname), false, "ISO-8859-1");

		try {
		// Each DTD entry goes on its own line before the root element.
		for (int i = 0; i < startStrings.length; i++) {
			ps.println(startStrings[i]);
		}

		ps.println("<esim version=\"1.0\">");

		// Model state and trigger conditions precede the visualisation, as the root element's
		// content model requires.
		writeModelStateXML(ps, interfaceFrame, modelObject);
		writeTriggerConditionXML(ps, interfaceFrame);
		components = interfaceFrame.getPanelComponents();

		componentCount = components.length;

		// getFromParent is called on each overlay, and the panel's count is compared with the
		// count taken before the loop. Example: if the panel started with 5 components and now
		// reports 3, objectsOnOverlay is set.
		for (int i = 0; i < components.length; i++) {

			if (components[i] instanceof Overlay) {
				((Overlay) components[i]).getFromParent();

				if (componentCount > interfaceFrame.getPanelComponents().length) {
					objectsOnOverlay = true;
				}
			}
		}

		// The list is re-read so that the top-level components written match the panel's current
		// contents.
		if (objectsOnOverlay) {
			components = interfaceFrame.getPanelComponents();
		}

		ps.println("<visualisation>");
		ps.println("<panelState>");
		// The panel's save state goes through writeObjectXML, so it becomes an objectProperty
		// element if a helper class exists, and serialized data otherwise.
		writeObjectXML(ps, interfaceFrame.getPanelSaveState());
		ps.println("</panelState>");
		ps.println("<panelProperties>");

		// panelProperties must hold one string or one array. A String annotation becomes a string
		// element and a String[] an array of strings. Anything else, including null, becomes a
		// fixed placeholder string.
		if (annotation instanceof String) {
			writePrimitiveXML(ps, (String) annotation);
		} else if (annotation instanceof String[]) {
			writeArrayXML(ps, (String[]) annotation);
		} else {
			writePrimitiveXML(ps, "No properties recorded");
		}

		ps.println("</panelProperties>");
		writeBeanComponentListXML(ps, components);
		ps.println("</visualisation>");

		ps.println("</esim>");
		ps.flush();
		} finally {
		// Closing first means the file is complete before the overlays are touched again.
		// moveToParent is called on each overlay in the re-read list only when getFromParent
		// changed the panel's count.
		ps.close();

		if (objectsOnOverlay) {

			for (int i = 0; i < components.length; i++) {

				if (components[i] instanceof Overlay) {
					((Overlay) components[i]).moveToParent();
					objectsOnOverlay = false;
				}
			}
		}
		}
	}

	private void writeModelStateXML(PrintStream ps, InterfaceFrame interfaceFrame,
		Object modelObject) {
		// String.valueOf turns a null model name into the text null, because entity replacement
		// needs a non-null string.
		ps.println(new StringBuffer().append("<model name=\"")
			.append(replaceXMLEntities(String.valueOf(interfaceFrame.getModelName()))).append("\">")
			.toString());

		// The model is written either as a list of saveState elements or as one serializedObject,
		// the two alternatives the DTD allows. Only the first element of the Vector is checked;
		// the later ones are cast to SaveState when written.
		if ((modelObject instanceof Vector)
			&& (((Vector) modelObject).elementAt(0) instanceof SaveState)) {
			writeSaveStateVectorXML(ps, (Vector) modelObject);
		} else {
			writeSerializedObjectXML(ps, modelObject);
		}

		ps.println("</model>");
	}

	private void writeSerializedObjectXML(PrintStream ps, Object o) {

		// Hex output holds only digits and letters, so it can never contain the ]]> sequence that
		// would end the CDATA section early. A failed serialization is written as the literal text
		// null.
		String value = stringSerializedObject(o);

		if (value == null) {
			value = "null";
		}

		ps.println("<serializedObject>");
		ps.println(new StringBuffer().append("<![CDATA[").append(value)
			.append("]]>")
			.toString());
		ps.println("</serializedObject>");
	}

	/**
	 * Writes the elements in order; every element must be a SaveState or the cast fails.
	 */
	private void writeSaveStateVectorXML(PrintStream ps, Vector v) {

		for (int i = 0; i < v.size(); i++) {
			writeSaveStateXML(ps, (SaveState) v.elementAt(i));
		}
	}

	/**
	 * A saveState element holds its inputs, then its outputs, then optional custom data. A group
	 * is skipped when the SaveState returns null for it.
	 */
	private void writeSaveStateXML(PrintStream ps, SaveState s) {

		ps.println(new StringBuffer().append("<saveState class=\"")
			.append(s.getClassName())
			.append("\">")
			.toString());

		String[] names = s.getInputNames();
		if (names != null) {
			writeSaveStatePropertiesXML(ps, "Input", names,
				s.getInputValues());
		}
		names = s.getOutputNames();
		if (names != null) {
			writeSaveStatePropertiesXML(ps, "Output", names,
				s.getOutputValues());
		}

		if (s.getCustomData() != null) {
			writeSerializedObjectXML(ps, s.getCustomData());
		}

		ps.println("</saveState>");
	}

	/**
	 * Writes one modelInput or modelOutput element per name, with type supplying the suffix; for
	 * example "Input" gives <modelInput name=...>. names and values are parallel arrays, so values
	 * must be at least as long as names. Null values are skipped and a nested SaveState recurses
	 * through writeSaveStateXML. Any other value goes through writePropertyValueXML with no bean.
	 */
	private void writeSaveStatePropertiesXML(PrintStream ps, String type, String[] names,
		Object[] values) {

		for (int i = 0; i < names.length; i++) {

			if (values[i] != null) {

				if (values[i] instanceof SaveState) {
					ps.println(new StringBuffer().append("<model")
						.append(type)
						.append(" name=\"")
						.append(names[i])
						.append("\">")
						.toString());
					writeSaveStateXML(ps, (SaveState) values[i]);
					ps.println(new StringBuffer().append("</model")
						.append(type)
						.append(">")
						.toString());
				} else if (values[i] instanceof Vector) {

					// An empty Vector writes nothing, since the DTD needs at least one saveState
					// inside the element.
					if (((Vector) values[i]).size() > 0) {
						ps.println(new StringBuffer().append("<model")
							.append(type)
							.append(" name=\"")
							.append(names[i])
							.append("\">")
							.toString());
						writeSaveStateVectorXML(ps, (Vector) values[i]);
						ps.println(new StringBuffer().append("</model")
							.append(type)
							.append(">")
							.toString());
					}
				} else {
					ps.println(new StringBuffer().append("<model")
						.append(type)
						.append(" name=\"")
						.append(names[i])
						.append("\">")
						.toString());
					writePropertyValueXML(ps, values[i], null);
					ps.println(new StringBuffer().append("</model")
						.append(type)
						.append(">")
						.toString());
				}
			}
		}
	}

	private void writeTriggerConditionXML(PrintStream ps, InterfaceFrame interfaceFrame) {

		TriggerCondition[] tcs;
		TriggerManager tm = interfaceFrame.getModelAccess().getTriggerManager();

		tcs = tm.getTriggerConditions();

		// triggerConditions is written only when the trigger manager has at least one condition.
		// The DTD makes the section optional but requires at least one child when it is present.
		if (tcs.length > 0) {
			ps.println("<triggerConditions>");

			for (int i = 0; i < tcs.length; i++) {

				// The three arrays are read in parallel by index j, and fmpSaveNames sets the
				// count. The name and id arrays must be at least as long.
				String[] fmpSaveNames = tcs[i].getFmpSaveNames();
				String[] fmpPropertyNames = tcs[i].getFmpPropertyNames();
				Object[] fmpPropertyIds = tcs[i].getFmpPropertyIds();

				ps.println(new StringBuffer().append("<triggerCondition name=\"")
					.append(replaceXMLEntities(tcs[i].getName()))
					.append("\">")
					.toString());
				ps.println(new StringBuffer().append("<triggerExpression value=\"")
					.append(replaceXMLEntities(tcs[i].getExpression()))
					.append("\" />")
					.toString());

				for (int j = 0; j < fmpSaveNames.length; j++) {
					ps.println(new StringBuffer().append("<triggerProperty name=\"")
						.append(replaceXMLEntities(fmpSaveNames[j]))
						.append("\">")
						.toString());
					ps.println(new StringBuffer().append("<tpName value=\"")
						.append(fmpPropertyNames[j])
						.append("\" />")
						.toString());
					// append(Object) writes the id's toString form, or the text null for a null
					// id.
					ps.println(new StringBuffer().append("<tpUID value=\"")
						.append(fmpPropertyIds[j])
						.append("\" />")
						.toString());
					ps.println("</triggerProperty>");
				}

				ps.println("</triggerCondition>");
			}

			ps.println("</triggerConditions>");
		}
	}

	private void writeBeanXML(PrintStream ps, JSExternalizableBean bean)
		throws IOException {

		// Child elements follow the order of the visualObject content model: bounds, model
		// properties, triggers, plain properties, custom data, then popup components.
		ps.println(new StringBuffer().append("<visualObject className=\"")
			.append(bean.getClass().getName())
			.append("\">")
			.toString());
		writeBoundsXML(ps, bean.getBounds());
		writeBeanModelPropertyXML(ps, bean);
		writeBeanTriggersXML(ps, bean);
		writeBeanPropertiesXML(ps, bean);
		writeBeanCustomDataXML(ps, bean);

		// Popup buttons carry their own component list. It goes through the same dispatcher, so
		// overlays and compound objects can nest inside the popup.
		if (bean instanceof PopupButton) {
			ps.println("<popupComponents>");
			writeBeanComponentListXML(ps, ((PopupButton) bean).getPanelComponentsForWrite());
			ps.println("</popupComponents>");
		}

		ps.println("</visualObject>");
	}

	/**
	 * Dispatcher shared by the panel, overlays, compound objects and popups, so nesting recurses
	 * to any depth. Overlay is tested before CompoundObject and JSExternalizableBean, so a
	 * component of several of these types is written as the first match. Components of none of
	 * these types are omitted.
	 */
	private void writeBeanComponentListXML(PrintStream ps, Component[] components)
		throws IOException {

		for (int i = 0; i < components.length; i++) {

			if (components[i] instanceof Overlay) {
				writeOverlayXML(ps, (Overlay) components[i]);
			} else if (components[i] instanceof CompoundObject) {
				writeCompoundXML(ps, (CompoundObject) components[i]);
			} else if (components[i] instanceof JSExternalizableBean) {
				writeBeanXML(ps, (JSExternalizableBean) components[i]);
			}
		}
	}

	private void writeOverlayXML(PrintStream ps, Overlay overlay)
		throws IOException {
		ps.println(new StringBuffer().append("<overlay className=\"")
			.append(overlay.getClass().getName())
			.append("\">")
			.toString());
		writeBoundsXML(ps, overlay.getBounds());
		// The title and the trigger name pass through String.valueOf, so null values are written
		// as the text null. The background color is always written. The opaque flag is an empty
		// element, present only when true.
		ps.println(new StringBuffer().append("<overlayTitle value=\"")
			.append(replaceXMLEntities(String.valueOf(overlay.getTitle())))
			.append("\" />")
			.toString());
		ps.println(new StringBuffer().append("<overlayTrigger value=\"")
			.append(replaceXMLEntities(String.valueOf(overlay.getTriggerPropertyName())))
			.append("\" />")
			.toString());

		if (overlay.isOpaque()) {
			ps.println("<overlayIsOpaque />");
		}

		writeColorXML(ps, overlay.getBackground());

		writeBeanComponentListXML(ps, overlay.getOverlayComponents());
		ps.println("</overlay>");
	}

	/**
	 * A compound object's children come from getComponents and go through the dispatcher, so
	 * children that are not beans, overlays or compound objects are dropped.
	 */
	private void writeCompoundXML(PrintStream ps, CompoundObject co)
		throws IOException {
		ps.println(new StringBuffer().append("<compoundObject className=\"")
			.append(co.getClass().getName())
			.append("\">")
			.toString());
		writeBoundsXML(ps, co.getBounds());
		writeBeanComponentListXML(ps, co.getComponents());
		ps.println("</compoundObject>");
	}

	private void writeBoundsXML(PrintStream ps, Rectangle bounds) {
		// XML allows whitespace around the equals sign, so "x =" and "y =" still parse.
		ps.println(new StringBuffer().append("<bounds  x =\"")
			.append(bounds.x)
			.append("\" y =\"")
			.append(bounds.y)
			.append("\" width=\"")
			.append(bounds.width)
			.append("\" height=\"")
			.append(bounds.height)
			.append("\" />")
			.toString());
	}

	/**
	 * Only Triggerable beans get beanTrigger elements, and for them getTriggerSaveNames must
	 * return a non-null array. Names whose lookup through BeanWriteHelper yields null are skipped.
	 */
	private void writeBeanTriggersXML(PrintStream ps, JSExternalizableBean bean) {
		TriggerCondition tc;
		BeanWriteHelper writeHelper = BeanWriteHelper.getWriteHelper();

		if (bean instanceof Triggerable) {

			String[] triggerSaveNames = bean.getTriggerSaveNames();

			for (int i = 0; i < triggerSaveNames.length; i++) {
				tc = (TriggerCondition) writeHelper.getByName(triggerSaveNames[i],
					bean);

				if (tc == null) {
					continue;
				}

				ps.println(new StringBuffer().append("<beanTrigger name=\"")
					.append(triggerSaveNames[i])
					.append("\">")
					.toString());
				ps.println(new StringBuffer().append("<trigger name=\"")
					.append(replaceXMLEntities(tc.getName()))
					.append("\" />")
					.toString());
				ps.println("</beanTrigger>");
			}
		}
	}

	/**
	 * This method and writeBeanPropertiesXML both route through writeNamedPropertyXML. That method
	 * picks beanModelProperty or beanProperty from the value's runtime type, not from the list the
	 * name came from. A null name list writes nothing.
	 */
	private void writeBeanModelPropertyXML(PrintStream ps, JSExternalizableBean bean) {
		String[] fmpSaveNames = bean.getFmpSaveNames();

		if (fmpSaveNames == null) {
			return;
		}

		for (int i = 0; i < fmpSaveNames.length; i++) {
			writeNamedPropertyXML(ps, fmpSaveNames[i], bean);
		}
	}

	private void writeBeanPropertiesXML(PrintStream ps, JSExternalizableBean bean) {
		String[] normalSaveNames = bean.getNormalSaveNames();

		if (normalSaveNames == null) {
			return;
		}

		for (int i = 0; i < normalSaveNames.length; i++) {
			writeNamedPropertyXML(ps, normalSaveNames[i], bean);
		}
	}

	/**
	 * Writes the value of the "get" getter of the named property; falls back
	 * to the "is" getter when the "get" getter can't be called.
	 */
	private void writeNamedPropertyXML(PrintStream ps, String namedProperty, Object bean) {
		// The getter name is built by capitalising the first character and prefixing get; for
		// example "lineColor" becomes getLineColor. An empty name throws at charAt(0).
		StringBuffer methodName = new StringBuffer(namedProperty);
		methodName.setCharAt(0, Character.toUpperCase(methodName.charAt(0)));
		methodName.insert(0, "get");

		Method m = null;
		Object propertyValue = null;

		// getMethod finds only public no-argument methods. A missing getter, or one that throws
		// (wrapped by invoke), sends control to the is-getter path, which writes its own element.
		// propertyValue then stays null, so nothing more is written here.
		try {
			m = bean.getClass().getMethod(methodName.toString());
			propertyValue = m.invoke(bean);
		} catch (Exception e) {
			writeBooleanPropertyXML(ps, namedProperty, bean);
		}

		// A getter that returns null writes nothing and does not try the is-getter.
		if (propertyValue != null) {

			// Values implementing ModelPropertyInterface are written as a reference, by name and
			// id, instead of by content.
			if (propertyValue instanceof ModelPropertyInterface) {
				writeModelPropertyXML(ps, namedProperty,
					(ModelPropertyInterface) propertyValue);
			} else {
				ps.println(new StringBuffer().append("<beanProperty name=\"")
					.append(namedProperty)
					.append("\">")
					.toString());
				writePropertyValueXML(ps, propertyValue, bean);
				ps.println("</beanProperty>");
			}
		}
	}

	private void writeModelPropertyXML(PrintStream ps, String namedProperty, ModelPropertyInterface mp) {
		ps.println(new StringBuffer().append("<beanModelProperty name=\"")
			.append(namedProperty)
			.append("\">")
			.toString());
		ps.println(new StringBuffer().append("<modelProperty name=\"")
			.append(replaceXMLEntities(mp.getName()))
			.append("\" />")
			.toString());
		// The UID element holds getGid().toString(), so the id must be non-null.
		ps.println(new StringBuffer().append("<modelPropertyUID value=\"")
			.append(mp.getGid().toString())
			.append("\" />")
			.toString());
		ps.println("</beanModelProperty>");
	}

	/**
	 * Chooses the encoding by runtime type, in this order: null, boxed primitives and strings,
	 * Color, Font, a Vector only when the owning bean is a WhiteboardObject, arrays, then
	 * everything else. A Vector from any other owner, including array elements where bean is null,
	 * falls to writeObjectXML.
	 */
	private void writePropertyValueXML(PrintStream ps, Object propertyValue, Object bean) {

		if ((propertyValue == null)
			|| (propertyValue instanceof Number)
			|| (propertyValue instanceof Character)
			|| (propertyValue instanceof Boolean)
			|| (propertyValue instanceof String)) {
			writePrimitiveXML(ps, propertyValue);
		} else if (propertyValue instanceof Color) {
			writeColorXML(ps, (Color) propertyValue);
		} else if (propertyValue instanceof Font) {
			writeFontXML(ps, (Font) propertyValue);
		} else if ((propertyValue instanceof Vector) && (bean instanceof WhiteboardObject)) {
			writeWhiteboardPointVecSpecialCaseXML(ps, (Vector) propertyValue);
		} else {

			// getComponentType is non-null only for array classes. That includes primitive arrays,
			// which Array.get boxes element by element.
			if (propertyValue.getClass().getComponentType() != null) {
				writeArrayXML(ps, propertyValue);
			} else {
				writeObjectXML(ps, propertyValue);
			}
		}
	}

	/**
	 * Each element must be a java.awt.Point; only its integer x and y are written.
	 */
	private void writeWhiteboardPointVecSpecialCaseXML(PrintStream ps, Vector v) {
		int size = v.size();
		ps.println("<wbPointVecSpecial>");

		for (int i = 0; i < size; i++) {
			Point p = (Point) v.elementAt(i);
			ps.println(new StringBuffer().append("<wbPoint x=\"")
				.append(p.x)
				.append("\" y=\"")
				.append(p.y)
				.append("\" />")
				.toString());
		}

		ps.println("</wbPointVecSpecial>");
	}

	/**
	 * Elements are written with no owning bean, so nested arrays recurse here and null elements
	 * become empty string elements.
	 */
	private void writeArrayXML(PrintStream ps, Object array) {
		int length = Array.getLength(array);
		ps.println("<array>");

		for (int i = 0; i < length; i++) {
			writePropertyValueXML(ps, Array.get(array, i), null);
		}

		ps.println("</array>");
	}

	/**
	 * Fallback for boolean-style getters; for example "visible" becomes isVisible. If this also
	 * fails, the error is reported and nothing is written, so the property is absent from the
	 * file. The value goes inside a boolean element in its toString form, whatever its type.
	 */
	private void writeBooleanPropertyXML(PrintStream ps, String namedProperty, Object bean) {
		StringBuffer methodName = new StringBuffer(namedProperty);
		methodName.setCharAt(0, Character.toUpperCase(methodName.charAt(0)));
		methodName.insert(0, "is");

		Method m = null;
		Object propertyValue = null;

		try {
			m = bean.getClass().getMethod(methodName.toString());
			propertyValue = m.invoke(bean);
		} catch (Exception e) {
			ErrorHandler.reportExceptionExtra(e, "Could not get object value for ",
				bean);
		}

		if (propertyValue != null) {
			ps.println(new StringBuffer().append("<beanProperty name=\"")
				.append(namedProperty)
				.append("\">")
				.toString());
			ps.println(new StringBuffer().append("<boolean value=\"")
				.append(propertyValue.toString())
				.append("\" />")
				.toString());
			ps.println("</beanProperty>");
		}
	}

	/**
	 * Maps each boxed type to the DTD element of the same name, and null to a string element with
	 * an empty value. Only strings pass through replaceXMLEntities. A Number of any class other
	 * than the six listed matches no branch and writes nothing.
	 */
	private void writePrimitiveXML(PrintStream ps, Object primitive) {

		if (primitive == null) {
			ps.println("<string value=\"\" />");
		} else if (primitive instanceof Double) {
			ps.println(new StringBuffer().append("<double value=\"")
				.append(primitive.toString())
				.append("\" />")
				.toString());
		} else if (primitive instanceof Integer) {
			ps.println(new StringBuffer().append("<integer value=\"")
				.append(primitive.toString())
				.append("\" />")
				.toString());
		} else if (primitive instanceof String) {
			ps.println(new StringBuffer().append("<string value=\"")
				.append(replaceXMLEntities((String) primitive))
				.append("\" />")
				.toString());
		} else if (primitive instanceof Character) {
			ps.println(new StringBuffer().append("<char value=\"")
				.append(primitive.toString())
				.append("\" />")
				.toString());
		} else if (primitive instanceof Byte) {
			ps.println(new StringBuffer().append("<byte value=\"")
				.append(primitive.toString())
				.append("\" />")
				.toString());
		} else if (primitive instanceof Short) {
			ps.println(new StringBuffer().append("<short value=\"")
				.append(primitive.toString())
				.append("\" />")
				.toString());
		} else if (primitive instanceof Long) {
			ps.println(new StringBuffer().append("<long value=\"")
				.append(primitive.toString())
				.append("\" />")
				.toString());
		} else if (primitive instanceof Float) {
			ps.println(new StringBuffer().append("<float value=\"")
				.append(primitive.toString())
				.append("\" />")
				.toString());
		} else if (primitive instanceof Boolean) {
			ps.println(new StringBuffer().append("<boolean value=\"")
				.append(primitive.toString())
				.append("\" />")
				.toString());
		}
	}

	/**
	 * Only red, green and blue are written, each 0 to 255; the alpha component is not stored.
	 */
	private void writeColorXML(PrintStream ps, Color c) {
		ps.println(new StringBuffer().append("<color r=\"")
			.append(c.getRed())
			.append("\" g=\"")
			.append(c.getGreen())
			.append("\" b=\"")
			.append(c.getBlue())
			.append("\" />")
			.toString());
	}

	/**
	 * style is the int from Font.getStyle: PLAIN 0, BOLD 1, ITALIC 2, and bold italic 3 as the sum
	 * of the flags.
	 */
	private void writeFontXML(PrintStream ps, Font f) {
		ps.println(new StringBuffer().append("<font name=\"")
			.append(f.getName())
			.append("\" size=\"")
			.append(f.getSize())
			.append("\" style=\"")
			.append(f.getStyle())
			.append("\" />")
			.toString());
	}

	/**
	 * When a helper class exists for the object's class, it names the properties to write, and
	 * each is read through writeNamedPropertyXML on the object itself. If the helper lists no
	 * properties, nothing at all is written for the object. Without a helper, the object is
	 * serialized and hex-encoded instead.
	 */
	private void writeObjectXML(PrintStream ps, Object o) {
		String[] properties;
		XMLWriteHelperInterface helper = getObjectWriteHelper(o);

		if (helper != null) {
			properties = helper.getObjectProperties();

			if ((properties == null) || (properties.length <= 0)) {
				return;
			}

			ps.println(new StringBuffer().append("<objectProperty className=\"")
				.append(o.getClass().getName())
				.append("\">")
				.toString());

			for (int i = 0; i < properties.length; i++) {
				writeNamedPropertyXML(ps, properties[i], o);
			}

			ps.println("</objectProperty>");
		} else {
			writeSerializedObjectXML(ps, o);
		}
	}

	private void writeBeanCustomDataXML(PrintStream ps, JSExternalizableBean bean) {
		// The custom data array is serialized as one object. If serialization fails, append(null)
		// writes the text null inside the CDATA section.
		Object[] customData = bean.getCustomData();

		if (customData != null) {
			String saveString = stringSerializedObject(customData);

			ps.println("<customDataObject>");
			ps.println(new StringBuffer().append("<![CDATA[")
				.append(saveString)
				.append("]]>")
				.toString());
			ps.println("</customDataObject>");
		}
	}

	/**
	 * Serializes the object and returns it hex encoded, or null on failure.
	 */
	private String stringSerializedObject(Object o) {

		String retval = null;

		try {
			ByteArrayOutputStream byteOut = new ByteArrayOutputStream(1024);
			ObjectOutputStream out = new ObjectOutputStream(byteOut);
			// PROTOCOL_VERSION_1 selects the older stream format. The bytes are then hex-encoded
			// at two characters per byte, so a 100-byte stream becomes 200 characters.
			out.useProtocolVersion(ObjectOutputStream.PROTOCOL_VERSION_1);
			out.writeObject(o);
			out.flush();

			// Hex.encode returns ASCII digit and letter bytes, so casting each to char gives the
			// same text without needing a charset.
			byte[] data = Hex.encode(byteOut.toByteArray());
			char[] datac = new char[data.length];
			for (int i = 0; i < datac.length; i++) {
				datac[i] = (char) data[i];
			}
			retval = new String(datac);

			out.close();
		} catch (Exception e) {
			// Any failure, such as a non-serializable object in the graph, yields null; callers
			// write that as the text null.
			retval = null;
		}

		return retval;
	}

	/**
	 * Looks up the class named after the object's class with "XMLHelper"
	 * appended; returns null if it can't be created.
	 */
	public XMLWriteHelperInterface getObjectWriteHelper(Object o) {
		// Example: an object of class a.b.Gauge is looked up as a.b.GaugeXMLHelper through
		// Class.forName and its no-argument constructor. A missing or uninstantiable class is
		// reported and null is returned, so callers fall back to serialization.
		String className = new StringBuffer().append(o.getClass().getName())
			.append("XMLHelper")
			.toString();
		Object retval = null;

		try {
			retval = Class.forName(className).newInstance();

		} catch (Exception e) {
			ErrorHandler.printMessage(new StringBuffer().append("Could not find XML helper for ")
				.append(className)
				.toString());
		}

		return (XMLWriteHelperInterface) retval;
	}

	/**
	 * Escapes the five XML special characters so the text can sit inside a double-quoted
	 * attribute. Ampersands are handled first so the & in the entities added later is not escaped
	 * again. Example: a<"b" becomes a&lt;&quot;b&quot;. s must be non-null.
	 */
	private String replaceXMLEntities(String s) {
		String s2;

		StringBuffer sb = new StringBuffer(s);

		int index;

		index = s.indexOf("&");

		while (index >= 0) {
			sb.replace(index, index + 1, "&amp;");
			// Searching from index + 1 skips the & of the &amp; just inserted. The other loops can
			// restart from the beginning, since their replacements contain none of the characters
			// they search for.
			index = sb.toString().indexOf("&", index + 1);
		}

		index = sb.toString().indexOf("\"");

		while (index >= 0) {
			sb.replace(index, index + 1, "&quot;");
			index = sb.toString().indexOf("\"");
		}

		index = sb.toString().indexOf("'");

		while (index >= 0) {
			sb.replace(index, index + 1, "&apos;");
			index = sb.toString().indexOf("'");
		}

		index = sb.toString().indexOf(">");

		while (index >= 0) {
			sb.replace(index, index + 1, "&gt;");
			index = sb.toString().indexOf(">");
		}

		index = sb.toString().indexOf("<");

		while (index >= 0) {
			sb.replace(index, index + 1, "&lt;");
			index = sb.toString().indexOf("<");
		}
		s2 = sb.toString();

		return s2;
	}
}
