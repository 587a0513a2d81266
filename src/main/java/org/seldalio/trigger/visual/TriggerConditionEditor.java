/*
 * Provides a calculator-style Swing window in which a trigger condition is built one token at a
 * time, from buttons and from property picks in a tree. Each click pushes a token string onto
 * parseStack, and checkString joins the stack, shows a readable form in the text field and runs
 * the parser on the joined text. While the parse fails, enableButtons reads the parser's
 * expected-token sequences and enables only the buttons that could legally come next. Once it
 * succeeds, the parsed expression is wrapped in a TriggerRoot and stored in the current
 * TriggerCondition. The window is one shared instance, and editTriggerCondition must run before Ok
 * is pressed because it sets the parent, model access and condition that later steps read.
 */
package org.seldalio.trigger.visual;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Stack;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import org.seldalio.beans.support.ModelAccessInterface;
import org.seldalio.model.map.ModelPropertyInterface;
import org.seldalio.trigger.TriggerCondition;
import org.seldalio.trigger.TriggerRoot;
import org.seldalio.trigger.expression.BooleanNode;
import org.seldalio.trigger.parser.ParseException;
import org.seldalio.trigger.parser.Parser;
import org.seldalio.trigger.parser.ParserConstants;
import org.seldalio.trigger.parser.Token;
import org.seldalio.userif.repository.TypeFlags;

/**
 * Acts as the ActionListener for the token buttons and as the TreeSelectionListener for the
 * property tree; Ok and Cancel go through the separate SymAction, so their commands never land on
 * the token stack.
 */
public class TriggerConditionEditor extends JFrame implements
		ActionListener, ParserConstants, TreeSelectionListener, TypeFlags {
	/**
	 * Put into typeFlags when kind 25 is among the expected next tokens, then ORed with 1 when
	 * kind 24 is expected; it is public and not final, so other code can change it.
	 */
	public static int NUMBER_FLAG = 252;

	
	private static TriggerConditionEditor triggerConditionEditor;
	/**
	 * Open-paren count minus close-paren count over the current stack; static, so it is shared by
	 * every use of the editor, and AC, initExpression and clearLast all adjust or reset it.
	 */
	private static int parenthesisLevel = 0;

	/**
	 * Constructor for the TriggerConditionEditor object
	 */
	private TriggerConditionEditor() {
		ImageIcon mvIcon = new ImageIcon("systemicons/darkjfish16b.gif");
		this.setIconImage(mvIcon.getImage());
		// Components must be laid out before createListeners registers this object on them.
		vcInit(); // call to initialization function
		createListeners();
		SymAction lSymAction = new SymAction();
		// Ok and Cancel get SymAction instead of this, so actionPerformed below only ever sees
		// token commands.
		cancelButton.addActionListener(lSymAction);
		finishedButton.addActionListener(lSymAction);
		SymWindow aSymWindow = new SymWindow(this);
		this.addWindowListener(aSymWindow);
	}

	/**
	 * Lazily creates the single editor on first call; there is no locking, so it is meant to be
	 * called from one thread.
	 */
	public static TriggerConditionEditor instance() {
		if (triggerConditionEditor == null) {
			triggerConditionEditor = new TriggerConditionEditor();
		}
		return triggerConditionEditor;
	}

	public void vcInit() {
		setTitle("Trigger Condition Editor");
		getContentPane().setLayout(new BorderLayout(0, 0));
		setSize(565, 389);
		setVisible(false);
		// JPanel1 has no layout manager, so every child needs its own setBounds call or it stays
		// invisible at zero size.
		JPanel1.setLayout(null);
		getContentPane().add("Center", JPanel1);
		expressionTF.setEditable(false);
		JPanel1.add(expressionTF);
		expressionTF.setBounds(12, 36, 540, 24);
		// With rows fixed at 4 and 12 buttons added, GridLayout works out 3 columns, giving a 4 by
		// 3 keypad.
		numberPanel.setLayout(new GridLayout(4, 1, 0, 0));

		JPanel1.add(numberPanel);
		numberPanel.setBounds(12, 108, 156, 120);

		button7.setText("7");
		button7.setActionCommand("7");
		numberPanel.add(button7);
		button8.setText("8");
		button8.setActionCommand("8");
		numberPanel.add(button8);
		button9.setText("9");
		button9.setActionCommand("9");
		numberPanel.add(button9);
		button4.setText("4");
		button4.setActionCommand("4");
		numberPanel.add(button4);
		button5.setText("5");
		button5.setActionCommand("5");
		numberPanel.add(button5);
		button6.setText("6");
		button6.setActionCommand("6");
		numberPanel.add(button6);
		button1.setText("1");
		button1.setActionCommand("1");
		numberPanel.add(button1);
		button2.setText("2");
		button2.setActionCommand("2");
		numberPanel.add(button2);
		button3.setText("3");
		button3.setActionCommand("3");
		numberPanel.add(button3);
		button0.setText("0");
		button0.setActionCommand("0");
		numberPanel.add(button0);
		decimalButton.setText(".");
		decimalButton.setActionCommand(".");
		numberPanel.add(decimalButton);
		blankButton1.setText(" ");
		blankButton1.setActionCommand(" ");
		numberPanel.add(blankButton1);
		arithOpPanel.setLayout(new GridLayout(4, 1, 0, 0));

		JPanel1.add(arithOpPanel);
		arithOpPanel.setBounds(168, 108, 48, 120);
		divideButton.setText("/");
		divideButton.setActionCommand("/");
		arithOpPanel.add(divideButton);
		multiplyButton.setText("*");
		multiplyButton.setActionCommand("*");
		arithOpPanel.add(multiplyButton);
		minusButton.setText("-");
		minusButton.setActionCommand("-");
		arithOpPanel.add(minusButton);
		plusButton.setText("+");
		plusButton.setActionCommand("+");
		arithOpPanel.add(plusButton);
		// Six buttons in a 3-row grid give 2 columns; in the same way parenPanel's 1-row grid gets
		// 4 columns for its 4 buttons.
		comparePanel.setLayout(new GridLayout(3, 1, 0, 0));

		JPanel1.add(comparePanel);
		comparePanel.setBounds(12, 228, 108, 96);
		gtButton.setText(">");
		gtButton.setActionCommand(">");
		comparePanel.add(gtButton);
		ltButton.setText("<");
		ltButton.setActionCommand("<");
		comparePanel.add(ltButton);
		geButton.setText(">=");
		geButton.setActionCommand(">=");
		comparePanel.add(geButton);
		leButton.setText("<=");
		leButton.setActionCommand("<=");
		comparePanel.add(leButton);
		eqButton.setText("=");
		eqButton.setActionCommand("=");
		comparePanel.add(eqButton);
		neqButton.setText("!=");
		neqButton.setActionCommand("!=");
		comparePanel.add(neqButton);
		parenPanel.setLayout(new GridLayout(1, 1, 0, 0));

		JPanel1.add(parenPanel);
		parenPanel.setBounds(12, 72, 204, 36);
		openParen.setText("(");
		openParen.setActionCommand("(");
		parenPanel.add(openParen);
		closeParen.setText(")");
		closeParen.setActionCommand(")");
		parenPanel.add(closeParen);
		ClearButton.setText("C");
		ClearButton.setActionCommand("C");
		ClearButton.setAlignmentX(0.5F);
		parenPanel.add(ClearButton);
		allClearButton.setText("AC");
		allClearButton.setActionCommand("AC");
		parenPanel.add(allClearButton);
		booleanPanel.setLayout(new GridLayout(3, 1, 0, 0));

		JPanel1.add(booleanPanel);
		booleanPanel.setBounds(120, 228, 96, 96);
		andButton.setText("AND");
		andButton.setActionCommand("AND");
		booleanPanel.add(andButton);
		orButton.setText("OR");
		orButton.setActionCommand("OR");
		booleanPanel.add(orButton);
		notButton.setText("NOT");
		// The button reads NOT but pushes "!" onto the stack, because the action command, not the
		// label, is the token text the parser sees.
		notButton.setActionCommand("!");
		booleanPanel.add(notButton);

		JPanel1.add(JScrollPane1);
		JScrollPane1.setBounds(240, 72, 312, 252);
		triggerNameTF.setToolTipText("Type here to change default name");

		JPanel1.add(triggerNameTF);
		triggerNameTF.setBounds(12, 0, 231, 24);
		JPanel2.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));

		getContentPane().add("South", JPanel2);
		finishedButton.setText("Ok");
		finishedButton.setActionCommand("finished");
		JPanel2.add(finishedButton);
		cancelButton.setText("Cancel");
		cancelButton.setActionCommand("Cancel");
		JPanel2.add(cancelButton);
		// propertySelected does nothing here; property picks reach the editor through
		// valueChanged, registered just below.
		triggerPropertyTree = new TriggerPropertyTree() {
			@Override
			public void propertySelected(final ModelPropertyInterface mp,
					final int type) {
			}
		};
		JScrollPane1.getViewport().add(triggerPropertyTree);

		triggerPropertyTree.addTreeSelectionListener(this);

	}

	StringBuffer sbuf = new StringBuffer();
	/**
	 * Holds the expression as String tokens in entry order: raw operator and digit text, property
	 * keys such as B[...] or P[...], and a trailing "EOE" after Ok.
	 */
	Stack parseStack = new Stack();

	private ModelAccessInterface ma;
	protected TriggerPropertyTree triggerPropertyTree;

	String triggerName = "";

	// flags for limiting property view
	private int typeFlags;

	private TriggerConditionEditorListener parent = null;
	protected TriggerCondition triggerCondition;

	/**
	 * Maps each property key token on the stack to its ModelPropertyInterface, for the display
	 * text and for generateExpression.
	 */
	Hashtable propertyHash = new Hashtable();
	/**
	 * Replaced with a new parser on every checkString call.
	 */
	private static Parser parser = null;

	JPanel JPanel1 = new JPanel();

	JTextField expressionTF = new JTextField();

	JPanel numberPanel = new JPanel();

	javax.swing.JButton button7 = new javax.swing.JButton();

	javax.swing.JButton button8 = new javax.swing.JButton();

	javax.swing.JButton button9 = new javax.swing.JButton();

	javax.swing.JButton button4 = new javax.swing.JButton();

	javax.swing.JButton button5 = new javax.swing.JButton();

	javax.swing.JButton button6 = new javax.swing.JButton();

	javax.swing.JButton button1 = new javax.swing.JButton();

	javax.swing.JButton button2 = new javax.swing.JButton();

	javax.swing.JButton button3 = new javax.swing.JButton();

	javax.swing.JButton button0 = new javax.swing.JButton();

	javax.swing.JButton decimalButton = new javax.swing.JButton();

	javax.swing.JButton blankButton1 = new javax.swing.JButton();

	JPanel arithOpPanel = new JPanel();

	javax.swing.JButton divideButton = new javax.swing.JButton();

	javax.swing.JButton multiplyButton = new javax.swing.JButton();

	javax.swing.JButton minusButton = new javax.swing.JButton();

	javax.swing.JButton plusButton = new javax.swing.JButton();

	JPanel comparePanel = new JPanel();

	javax.swing.JButton gtButton = new javax.swing.JButton();

	javax.swing.JButton ltButton = new javax.swing.JButton();

	javax.swing.JButton geButton = new javax.swing.JButton();

	javax.swing.JButton leButton = new javax.swing.JButton();

	javax.swing.JButton eqButton = new javax.swing.JButton();

	javax.swing.JButton neqButton = new javax.swing.JButton();

	JPanel parenPanel = new JPanel();

	javax.swing.JButton openParen = new javax.swing.JButton();

	javax.swing.JButton closeParen = new javax.swing.JButton();

	javax.swing.JButton ClearButton = new javax.swing.JButton();

	javax.swing.JButton allClearButton = new javax.swing.JButton();

	JPanel booleanPanel = new JPanel();

	javax.swing.JButton andButton = new javax.swing.JButton();

	javax.swing.JButton orButton = new javax.swing.JButton();

	javax.swing.JButton notButton = new javax.swing.JButton();

	JScrollPane JScrollPane1 = new JScrollPane();

	JTextField triggerNameTF = new JTextField();

	JPanel JPanel2 = new JPanel();

	javax.swing.JButton finishedButton = new javax.swing.JButton();

	javax.swing.JButton cancelButton = new javax.swing.JButton();

	private void createListeners() {
		button7.addActionListener(this);
		button8.addActionListener(this);
		button9.addActionListener(this);
		button4.addActionListener(this);
		button5.addActionListener(this);
		button6.addActionListener(this);
		button1.addActionListener(this);
		button2.addActionListener(this);
		button3.addActionListener(this);
		button0.addActionListener(this);
		decimalButton.addActionListener(this);
		blankButton1.addActionListener(this);
		divideButton.addActionListener(this);
		multiplyButton.addActionListener(this);
		minusButton.addActionListener(this);
		plusButton.addActionListener(this);
		gtButton.addActionListener(this);
		ltButton.addActionListener(this);
		geButton.addActionListener(this);
		leButton.addActionListener(this);
		eqButton.addActionListener(this);
		neqButton.addActionListener(this);
		openParen.addActionListener(this);
		closeParen.addActionListener(this);
		ClearButton.addActionListener(this);
		allClearButton.addActionListener(this);
		andButton.addActionListener(this);
		orButton.addActionListener(this);
		notButton.addActionListener(this);
	}

	/**
	 * Removes the most recent token and re-parses; a trailing "EOE" from an earlier Ok is dropped
	 * first, so one press of C removes a real token.
	 */
	public void clearLast() {
		if (parseStack.size() > 0) {
			if (((String) parseStack.peek()).equals("EOE")) {
				parseStack.pop();
			}
			String str = (String) parseStack.peek();
			if (str.startsWith("B[") | str.startsWith("P[")
					| str.startsWith("T[")) {
			}
			// Popping a parenthesis undoes its effect on the level: removing "(" lowers it,
			// removing ")" raises it again.
			if (str.equals("(")) {
				parenthesisLevel--;
			}
			if (str.equals(")")) {
				parenthesisLevel++;
			}
			parseStack.pop();
		}
		// Runs even when the stack was empty, so the display and button states stay in step.
		checkString();
	}

	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		// AC resets the level and rebuilds from an empty stack; C removes one token; any other
		// command is a token to append.
		if (cmd.equals("AC")) {
			parenthesisLevel = 0;
			initExpression(null);
		} else if (cmd.equals("C")) {
			clearLast();
		} else {
			if (cmd.equals("(")) {
				parenthesisLevel++;
			}
			if (cmd.equals(")")) {
				parenthesisLevel--;
			}
			// Appended before the check so the parser sees the new token; a sixth nested "(" is
			// still pushed, and the warning follows the re-parse that has already disabled the
			// buttons.
			parseStack.addElement(cmd.toString());
			checkString();
			if (parenthesisLevel > 5) {
				JOptionPane
						.showMessageDialog(
								this,
								"Maximum level of parentheses permitted is 5.",
								"Parentheses warning", JOptionPane.WARNING_MESSAGE);
			}
		}
	}

	/**
	 * Opens the editor for the given condition, or for a new one when the
	 * condition is null.
	 */
	public void editTriggerCondition(
			TriggerConditionEditorListener parent,
			ModelAccessInterface ma,
			TriggerCondition triggerCondition) {
		this.parent = parent;

		this.ma = ma;
		// Model access must be set before initExpression, because checkString passes ma to the new
		// TriggerRoot and the tree needs it to list properties.
		triggerPropertyTree.setModelAccess(ma);

		this.triggerCondition = triggerCondition;
		if (triggerEditStateListener != null) {
			triggerEditStateListener.triggerEditorOpened(triggerCondition);
		}
		// A new condition takes an unused name from the trigger manager; an existing one keeps its
		// own name.
		if (triggerCondition == null) {
			setTriggerName(ma.getTriggerManager().getUnusedName());
		} else {
			setTriggerName(triggerCondition.getName());
		}
		// triggerCondition is assigned first, so a successful parse here updates the given
		// condition rather than creating a new one.
		initExpression(triggerCondition);
		setVisible(true);
	}

	/**
	 * Compares identity, not equality, with the listener passed to the last editTriggerCondition
	 * call.
	 */
	public boolean isParent(Object object) {
		return object == parent;
	}

	/**
	 * A null name is stored as an empty string, so later equals calls on triggerName are safe.
	 */
	public void setTriggerName(String name) {
		this.triggerName = name == null ? "" : name;
		triggerNameTF.setText(triggerName);
	}

	public TriggerCondition getTriggerCondition() {
		return triggerCondition;
	}

	public void clearExpression() {
		initExpression(null);
	}

	// rebuild the token stack from the condition and show it in the TextField

	protected void initExpression(TriggerCondition tc) {
		parenthesisLevel = 0;
		parseStack.clear();
		propertyHash.clear();
		if (tc != null) {
			// The condition's root refills the stack and hash in place, so both must be emptied
			// first, as on the lines above.
			tc.getTriggerRoot().reconstructExpression(parseStack, propertyHash);
		}
		checkString();
	}

	/**
	 * Joins all stack tokens into parseString for the parser and builds a separate displayString
	 * for the user, then either saves the parsed condition or updates button states.
	 */
	protected void checkString() {
		String parseString = "";
		String displayString = "";
		int i;
		for (i = 0; i < parseStack.size(); i++) {
			String token = (String) parseStack.elementAt(i);
			parseString += token;
			// Property keys are shown as [name(instId)] instead of the raw key; for example a key
			// mapped to a property named Speed with instance id 2 displays as [Speed(2)].
			if (token.startsWith("P[") || token.startsWith("B[")) {
				ModelPropertyInterface mp = (ModelPropertyInterface) propertyHash.get(token);
				displayString += "[" + mp.getName() + "("
						+ mp.getInstId() + ")" + "]";
			} else if (!token.endsWith("EOE")) {
				displayString += token;
			}
		}
		expressionTF.setText(displayString.toString());
		if (triggerEditStateListener != null) {
			triggerEditStateListener.triggerTextEdited(displayString);
		}

		parser = Parser.getParser(parseString);
		try {
			// testExpression throws ParseException while the token sequence is incomplete or
			// invalid, sending control to enableButtons.
			parser.testExpression();
			// After a successful test, Ok is disabled; it is enabled only by enableButtons when
			// kind 5 is expected after a failed parse.
			finishedButton.setEnabled(false);
			BooleanNode expression = parser.generateExpression(parseString,
					propertyHash);
			TriggerRoot triggerRoot = new TriggerRoot(expression);
			triggerRoot.setModelAccess(ma);
			// The first successful parse for a new trigger creates the condition object that
			// getTriggerCondition then returns.
			if (triggerCondition == null) {
				triggerCondition = new TriggerCondition();
			} else {
				// The old root is finalized before setTriggerRoot below replaces it with the
				// freshly generated one.
				triggerCondition.getTriggerRoot().finalizeSeldalio();

			}
			// When the condition's name is not the text field's string, it is copied over and
			// listeners are told of the new name.
			if (triggerCondition.getName() != triggerNameTF.getText()) {
				triggerCondition.setName(triggerNameTF.getText());
				if (triggerEditStateListener != null) {
					triggerEditStateListener.triggerNameEdited(triggerNameTF.getText());
				}
			}
			triggerCondition.setTriggerRoot(triggerRoot);
		} catch (ParseException x) {
			enableButtons(x);
		} finally {
			// Runs on both paths, so C and AC are enabled exactly when there is something on the
			// stack.
			ClearButton.setEnabled(parseStack.size() > 0);
			allClearButton.setEnabled(parseStack.size() > 0);
		}
	}

	// check and enable the buttons and arrays that can be clicked

	protected void enableButtons(ParseException x) {
		// One flag per parser token kind, indexed by kind, so the fixed indexes below select
		// buttons by the token kind they produce.
		boolean[] allowedTokens = new boolean[ParserConstants.tokenImage.length];
		int i;
		for (i = 0; i < allowedTokens.length; i++) {
			allowedTokens[i] = false;
		}
		// Each expected sequence contributes at most one kind, namely the one getNextValid finds
		// right after the tokens already typed.
		for (i = 0; i < x.expectedTokenSequences.length; i++) {
			int nextPossible = getNextValid(x.currentToken,
					x.expectedTokenSequences[i]);
			if (nextPossible != -1) {
				allowedTokens[nextPossible] = true;
			}
		}

		// Past five nesting levels every button and the tree are disabled, leaving only C and AC
		// to back out.
		boolean disableAll = parenthesisLevel > 5;

		openParen.setEnabled(!disableAll & allowedTokens[13]);
		closeParen.setEnabled(!disableAll & allowedTokens[14]);
		finishedButton.setEnabled(!disableAll & allowedTokens[5]);

		// All ten digit buttons share kind 22, so they are always enabled or disabled together.
		button0.setEnabled(!disableAll & allowedTokens[22]);
		button1.setEnabled(!disableAll & allowedTokens[22]);
		button2.setEnabled(!disableAll & allowedTokens[22]);
		button3.setEnabled(!disableAll & allowedTokens[22]);
		button4.setEnabled(!disableAll & allowedTokens[22]);
		button5.setEnabled(!disableAll & allowedTokens[22]);
		button6.setEnabled(!disableAll & allowedTokens[22]);
		button7.setEnabled(!disableAll & allowedTokens[22]);
		button8.setEnabled(!disableAll & allowedTokens[22]);
		button9.setEnabled(!disableAll & allowedTokens[22]);
		decimalButton.setEnabled(!disableAll & allowedTokens[15]);
		blankButton1.setEnabled(false);
		divideButton.setEnabled(!disableAll & allowedTokens[9]);
		multiplyButton.setEnabled(!disableAll & allowedTokens[8]);
		minusButton.setEnabled(!disableAll & allowedTokens[7]);
		plusButton.setEnabled(!disableAll & allowedTokens[6]);
		gtButton.setEnabled(!disableAll & allowedTokens[16]);
		ltButton.setEnabled(!disableAll & allowedTokens[18]);
		geButton.setEnabled(!disableAll & allowedTokens[17]);
		leButton.setEnabled(!disableAll & allowedTokens[19]);
		eqButton.setEnabled(!disableAll & allowedTokens[20]);
		neqButton.setEnabled(!disableAll & allowedTokens[21]);
		openParen.setEnabled(!disableAll & allowedTokens[13]);
		closeParen.setEnabled(!disableAll & allowedTokens[14]);
		andButton.setEnabled(!disableAll & allowedTokens[10]);
		orButton.setEnabled(!disableAll & allowedTokens[11]);
		notButton.setEnabled(!disableAll & allowedTokens[12]);
		// Tells the tree which kinds of property may come next; for example, if only kind 24 is
		// expected, typeFlags is 1 and the tree is repopulated with that filter.
		typeFlags = (allowedTokens[25] ? NUMBER_FLAG : 0)
				| (allowedTokens[24] ? 1 : 0);
		triggerPropertyTree.populateTree(typeFlags);
		triggerPropertyTree.enable(!disableAll);
	}

	// to avoid displaying rules that allow for empty alternatives.. i.e. if we
	// could get (EOE) as a next possible, then each of the first terms if they
	// were all valid would end up
	// marked as "enabled"
	protected int getNextValid(Token lastProcessed, int[] possibleSequence) {
		// Returns -1 when the sequence stops matching the typed tokens, or when it is used up
		// before the end of input is reached.
		int retVal = -1;
		Token tok = lastProcessed.next;
		for (int i = 0; i < possibleSequence.length; i++) {
			// Kind 0 is the end-of-input token in generated parsers; the element at this position
			// is what could follow. For a sequence {a, b} with next token a followed by end of
			// input, tok advances once and b is returned.
			if (tok.kind == 0) {
				retVal = possibleSequence[i];
				break;
			} else if (tok.kind == possibleSequence[i]) {
				tok = tok.next;
			} else {
				break; // sequence does not match the parsed tokens
			}
		}
		return retVal;
	}

	/**
	 * Each tree selection appends a property key token; the key's prefix is B when the property's
	 * type is 0 and P otherwise.
	 */
	public void valueChanged(TreeSelectionEvent e) {
		ModelPropertyInterface mp = triggerPropertyTree.getModelProperty();
		if (mp != null) {
			String key = (mp.getType() == 0 ? "B" : "P") + "[\""
					+ ma.getTriggerManager().createFmpTag(mp) + "\"]";
			parseStack.addElement(key);
			// The key is also stored in the hash so checkString can resolve it; selecting the same
			// property again reuses the same key and overwrites the entry.
			propertyHash.put(key, mp);
			checkString();
		}
	}

	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == cancelButton) {
				cancelButton_actionPerformed(event);
			} else if (object == finishedButton) {
				finishedButton_actionPerformed(event);
			}
		}
	}

	/**
	 * Hides the window without touching the stored condition, so a successful parse made earlier
	 * in the session has already been written into it.
	 */
	void cancelButton_actionPerformed(java.awt.event.ActionEvent event) {
		setVisible(false);
		if (triggerEditStateListener != null) {
			triggerEditStateListener.triggerEditorClosed(false);
		}
	}

	void finishedButton_actionPerformed(java.awt.event.ActionEvent event) {
		if (checkTriggerName()) {
			// Appending "EOE" and re-parsing turns the expression into a complete one, which the
			// success path of checkString then saves.
			parseStack.addElement("EOE");
			checkString();
			// parent comes from editTriggerCondition; Ok before that call has no parent to notify.
			parent.triggerConditionEdited();
			setVisible(false);
			if (triggerEditStateListener != null) {
				triggerEditStateListener.triggerEditorClosed(true);
			}
		} else {
			JOptionPane.showMessageDialog(this,
					"Trigger name already in use", "Duplicate name",
					JOptionPane.WARNING_MESSAGE);
		}
	}

	/**
	 * Accepts the name if it is unchanged from the one loaded, or if no existing trigger uses it;
	 * an accepted new name becomes triggerName.
	 */
	protected boolean checkTriggerName() {
		String newName = triggerNameTF.getText();
		String[] names = ma.getTriggerManager().getTriggerNames();
		if (triggerName.equals(newName))
			return true;
		for (int i = 0; i < names.length; i++) {
			if (newName.equals(names[i]))
				return false;
		}
		// Recording the name lets a second Ok with the same text pass the unchanged-name check.
		triggerName = newName;
		return true;
	}

	/**
	 * Only one listener is held; each add call replaces the previous one.
	 */
	private TriggerEditStateListener triggerEditStateListener;

	public void addTriggerEditStateListener(TriggerEditStateListener triggerEditStateListener) {
		this.triggerEditStateListener = triggerEditStateListener;
	}

	static class SymWindow extends java.awt.event.WindowAdapter {
		private final TriggerConditionEditor editor;

		SymWindow(TriggerConditionEditor editor) {
			this.editor = editor;
		}

		@Override
		public void windowClosing(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			// Only reports the close as a cancel; the hiding itself comes from JFrame's default
			// close operation.
			if (object == editor)
				editor.TriggerConditionEditor_windowClosed(event);
		}
	}

	/**
	 * Sends the same closed-without-saving signal as Cancel.
	 */
	void TriggerConditionEditor_windowClosed(java.awt.event.WindowEvent event) {
		if (triggerEditStateListener != null) {
			triggerEditStateListener.triggerEditorClosed(false);
		}
	}
}
