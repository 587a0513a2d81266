package org.seldalio.beans.meter;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorSupport;

import org.seldalio.beans.editors.ColorEditor;
import org.seldalio.beans.editors.PropertyPainter;

public class ZoneCustomEditor extends Panel implements PropertyChangeListener,
        ActionListener {

    private PropertyEditor pe = null;

    // Number of zones in total
    private int numberZones = 0;

    private Zone[] zones;
    private Zone[] oldZones;

    private ColorEditor[] colorEdits = new ColorEditor[0];

    private PropertyPainter[] colorPainters = new PropertyPainter[0];

    // Editors for the low and high bounds of each zone.
    private ZoneRangeEditor[] zoneEdits = new ZoneRangeEditor[0];

    private Label[] editLabels = new Label[0];

    // Used when adding new zone to array of zones, or removing a zone
    private Zone[] newZones = new Zone[0];

    private ColorEditor[] newColorEdits = new ColorEditor[0];

    private PropertyPainter[] newColorPainters = new PropertyPainter[0];

    private ZoneRangeEditor[] newZoneEdits = new ZoneRangeEditor[0];

    private Label[] newEditLabels = new Label[0];

    private Panel editPanel;

    private Panel buttonPanel;

    private Button back, forward, newbie, remove;

    // 0 is the first zone (graphically).
    private int currentZone = 0;

    public ZoneCustomEditor(PropertyEditor pe, Zone[] zones) {
        this.pe = pe;
        this.zones = zones;

        numberZones = zones.length;

        oldZones = new Zone[zones.length];

        setLayout(new BorderLayout());

        buttonPanel = new Panel();
        buttonPanel.setLayout(new GridLayout(1, 4, 10, 10));
        buttonPanel.add(back = new Button("Back"));
        back.addActionListener(this);
        buttonPanel.add(forward = new Button("Forward"));
        forward.addActionListener(this);
        buttonPanel.add(newbie = new Button("New"));
        newbie.addActionListener(this);
        buttonPanel.add(remove = new Button("Remove"));
        remove.addActionListener(this);
        add("North", buttonPanel);

        editPanel = new Panel();
        editPanel.setLayout(new GridLayout(1, 3, 10, 10));

        colorEdits = new ColorEditor[zones.length];
        colorPainters = new PropertyPainter[zones.length];
        editLabels = new Label[zones.length];
        zoneEdits = new ZoneRangeEditor[zones.length];

        for (int i = 0; i < zones.length; i++) {
            colorEdits[i] = new ColorEditor();
            colorEdits[i].addPropertyChangeListener(this);
            colorEdits[i].setValue(zones[i].color);

            zoneEdits[i] = new ZoneRangeEditor(this, zones[i]);
            editLabels[i] = new Label("Zone " + i);
            editLabels[i].setSize(new Dimension(20, 10));
            oldZones[i] = new Zone(zones[i]);
        }
        if (numberZones > 0)
            addEditPanel(currentZone);
        setVisible(true);
    }

    /**
     * Shows zone num's label, range editor and a freshly built colour painter. The painter is
     * stored back into colorPainters so that propertyChange and removeEditPanel can find it.
     */
    private void addEditPanel(int num) {

        editPanel.add(editLabels[num]);
        editPanel.add(zoneEdits[num]);
        editPanel.add(colorPainters[num] = new PropertyPainter(colorEdits[num]));
        add("Center", editPanel);
        setButtonStates();

        validate();
    }

    /**
     * Must be called while the arrays still hold the shown zone at index num, before they are
     * swapped for resized ones.
     */
    private void removeEditPanel(int num) {
        editPanel.remove(editLabels[num]);
        editPanel.remove(zoneEdits[num]);
        editPanel.remove(colorPainters[num]);
        remove(editPanel);
    }

    // Allocates the new arrays with room for 'num' zones, used when a zone
    // is added or removed.
    private void setNumZones(int num) {
        newZones = new Zone[num];
        newColorEdits = new ColorEditor[num];
        newColorPainters = new PropertyPainter[num];
        newZoneEdits = new ZoneRangeEditor[num];
        newEditLabels = new Label[num];
    }

    private void setButtonStates() {

        newbie.setEnabled(true);
        remove.setEnabled(true);

        // Back is off at the first zone or when there are none. New and Remove stay enabled, and
        // performRemoveAction returns early on zero zones.
        if ((currentZone == 0) || zones.length == 0) {
            back.setEnabled(false);
        } else {
            back.setEnabled(true);
        }

        if (currentZone + 1 < zones.length) {
            forward.setEnabled(true);
        } else {
            forward.setEnabled(false);
        }
    }

    // Handles the zone colour changes.
    public void propertyChange(PropertyChangeEvent e) {
        // Matches the source by identity to find which zone's colour changed. Painters stay null
        // until their zone is first shown, hence the null check before repainting.
        ColorEditor src = (ColorEditor) e.getSource();

        for (int i = 0; i < colorEdits.length; i++) {
            if (colorEdits[i] == src) {
                zones[i].color = (Color) src.getValue();
                firePropertyChange();
                if (colorPainters[i] != null) {
                    Rectangle bounds = colorPainters[i].getBounds();
                    editPanel.repaint(bounds.x, bounds.y, bounds.width,
                            bounds.height);
                }
                return;
            }
        }
    }

    public void actionPerformed(ActionEvent e) {

        // Every button press ends in a property change, even when Back or Forward had nothing to
        // do.
        Component loser = (Component) e.getSource();

        if (loser instanceof Button) {

            if (loser == newbie) {
                performNewAction();
            } else if (loser == remove) {
                performRemoveAction();
            } else if (loser == back) {
                performBackAction();
            } else if (loser == forward) {
                performForwardAction();
            }
            firePropertyChange();
        }
    }

    /**
     * Callback for the new zone push button. Makes the newly created zone
     * current. Adds a colour editor for the new zone as well - need to keep
     * the arrays the same as the zones for consistency.
     */
    private void performNewAction() {

        // addAtEnd and addInMiddle move currentZone to the new zone. The old index is kept so the
        // previously shown components can be taken off the panel.
        int thisCurrentZone = currentZone;

        numberZones++;

        setNumZones(numberZones);

        // An empty list also goes to addAtEnd: zones.length - 1 is -1 there, so numberZones == 1
        // is what selects it.
        if (currentZone == zones.length - 1 || numberZones == 1) {
            addAtEnd();
        } else {
            addInMiddle();
        }

        // Shift everything into the new arrays.
        zones = newZones;
        colorEdits = newColorEdits;
        colorPainters = newColorPainters;
        zoneEdits = newZoneEdits;
        editLabels = newEditLabels;

        // Remove components and add them again.
        if (numberZones > 1)
            removeEditPanel(thisCurrentZone);
        addEditPanel(currentZone);

    } // performNewAction

    /**
     * Add the new zone to the end of the current list of zones
     */
    private void addAtEnd() {

        // Add another zone to the array of zones.
        // Since copying pointers only - copy them all.
        System.arraycopy(zones, 0, newZones, 0, zones.length);

        // Put new zone on the end.
        newZones[numberZones - 1] = new Zone(0.0d, 5.0d, Color.red);

        // Also put a colour editor into the array, for the
        // new zone.
        System.arraycopy(colorEdits, 0, newColorEdits, 0, colorEdits.length);
        // The new slot in newColorPainters is left null. addEditPanel fills it when the new zone
        // is shown.
        newColorEdits[numberZones - 1] = new ColorEditor();
        newColorEdits[numberZones - 1].addPropertyChangeListener(this);
        newColorEdits[numberZones - 1]
                .setValue(newZones[numberZones - 1].color);

        System.arraycopy(colorPainters, 0, newColorPainters, 0,
                colorPainters.length);
        System.arraycopy(zoneEdits, 0, newZoneEdits, 0, zoneEdits.length);
        newZoneEdits[numberZones - 1] = new ZoneRangeEditor(this,
                newZones[numberZones - 1]);

        System.arraycopy(editLabels, 0, newEditLabels, 0, editLabels.length);

        newEditLabels[numberZones - 1] = new Label("Zone " + (numberZones - 1));
        currentZone = numberZones - 1;

    }

    /**
     * Add new zone in the middle of the current list. The current zone is at
     * the same index. We wan't to copy up to and including the current zone,
     * then make our entry and make current, and finally copy up the remaining
     * zones of the old list onto the new list.
     */
    private void addInMiddle() {
        // numberZones already counts the new zone. Example: with 4 zones and current 1,
        // numberZones is 5. Zones 0..1 are copied, the new zone goes at 2, and old zones 2..3 move
        // to 3..4, a length of 5 - 3 = 2.
        System.arraycopy(zones, 0, newZones, 0, currentZone + 1);
        newZones[currentZone + 1] = new Zone(0, 5.0d, Color.red);
        System.arraycopy(zones, currentZone + 1, newZones, currentZone + 2,
                numberZones - (currentZone + 2));

        System.arraycopy(colorEdits, 0, newColorEdits, 0, currentZone + 1);
        newColorEdits[currentZone + 1] = new ColorEditor();
        newColorEdits[currentZone + 1].addPropertyChangeListener(this);
        newColorEdits[currentZone + 1].setValue(newZones[currentZone + 1].color);

        System.arraycopy(colorEdits, currentZone + 1, newColorEdits,
                currentZone + 2, numberZones - (currentZone + 2));

        System.arraycopy(colorPainters, 0, newColorPainters, 0,
                currentZone + 1);
        System.arraycopy(colorPainters, currentZone + 1, newColorPainters,
                currentZone + 2, numberZones - (currentZone + 2));
        System.arraycopy(zoneEdits, 0, newZoneEdits, 0, currentZone + 1);

        newZoneEdits[currentZone + 1] = new ZoneRangeEditor(this,
                newZones[currentZone + 1]);

        System.arraycopy(zoneEdits, currentZone + 1, newZoneEdits,
                currentZone + 2, numberZones - (currentZone + 2));

        System.arraycopy(editLabels, 0, newEditLabels, 0, currentZone + 1);

        // Fix up the labels
        newEditLabels[currentZone + 1] = new Label("Zone " + (currentZone + 1));
        // Labels after the insert point are rebuilt so their numbers follow the new indexes.
        for (int i = currentZone + 2; i < numberZones; i++)
            newEditLabels[i] = new Label("Zone " + (i));
        currentZone++;
    }

    private void performRemoveAction() {
        // Nothing left to remove
        if (numberZones == 0) {
            return;
        }

        numberZones--;

        setNumZones(numberZones);

        // Remove the current zone from the list of zones
        removeEditPanel(currentZone);
        removeZone();
        zones = newZones;
        colorEdits = newColorEdits;
        colorPainters = newColorPainters;
        zoneEdits = newZoneEdits;
        editLabels = newEditLabels;
        // After a removal the first zone becomes current.
        currentZone = 0;

        if (numberZones > 0) {
            // Add the new current zone - unless there
            // are no more zones
            addEditPanel(currentZone);
        }

    } // performRemoveAction

    /**
     * Remove the current zone from the list of zones. Basically, need to copy
     * the old arrays without the current zone's entries onto the new arrays.
     */
    private void removeZone() {

        // Copy everything up to the current zone
        System.arraycopy(zones, 0, newZones, 0, currentZone);

        // Then miss out the current zone and copy up to the end
        System.arraycopy(zones, currentZone + 1, newZones, currentZone,
                numberZones - currentZone);

        System.arraycopy(colorEdits, 0, newColorEdits, 0, currentZone);
        // Remove the property change listener
        colorEdits[currentZone].removePropertyChangeListener(this);
        System.arraycopy(colorEdits, currentZone + 1, newColorEdits,
                currentZone, numberZones - currentZone);
        System.arraycopy(colorPainters, 0, newColorPainters, 0, currentZone);
        System.arraycopy(colorPainters, currentZone + 1, newColorPainters,
                currentZone, numberZones - currentZone);
        System.arraycopy(zoneEdits, 0, newZoneEdits, 0, currentZone);

        System.arraycopy(zoneEdits, currentZone + 1, newZoneEdits, currentZone,
                numberZones - currentZone);
        System.arraycopy(editLabels, 0, newEditLabels, 0, currentZone);

        // Rebuild all labels
        for (int i = currentZone; i < numberZones; i++)
            newEditLabels[i] = new Label("Zone " + (i));

    }

    private void performBackAction() {
        if (currentZone != 0) {
            removeEditPanel(currentZone);
            currentZone--;
            addEditPanel(currentZone);
        }
    }

    private void performForwardAction() {
        if (currentZone < numberZones) {
            removeEditPanel(currentZone);
            currentZone++;
            addEditPanel(currentZone);
        }
    }

    private void firePropertyChange() {
        // The pe object has a copy of the old object, so need to give it a new
        // one.
        Zone[] newval = new Zone[zones.length];
        for (int i = 0; i < zones.length; i++) {
            newval[i] = new Zone(zones[i]);
        }

        // pe must be a PropertyEditorSupport, or the cast fails.
        pe.setValue(newval);
        ((PropertyEditorSupport) pe).firePropertyChange();
    }

    /**
     * Edits the low and high bounds of one Zone in place. Changes are then pushed to the owner.
     */
    static class ZoneRangeEditor extends Container implements ActionListener {

        private final ZoneCustomEditor owner;
        Zone zone;
        TextField hiText;
        TextField loText;

        public ZoneRangeEditor(ZoneCustomEditor owner, Zone zone) {

            this.owner = owner;
            this.zone = zone;

            hiText = new TextField(String.valueOf(zone.zoneHi));
            hiText.addActionListener(this);

            loText = new TextField(String.valueOf(zone.zoneLo));
            loText.addActionListener(this);

            setLayout(new GridLayout(1, 2, 2, 2));
            add(loText);
            add(hiText);

        }

        /**
         * Unparseable text keeps oldVal, so a bad entry reverts to the previous bound.
         */
        private double getDouble(String s, double oldVal) {
            double ret = oldVal;
            try {
                ret = Double.valueOf(s).doubleValue();
            } catch (NumberFormatException nfe) {
            }
            return (ret);
        }

        /**
         * Runs on Enter in either field. Both fields are reparsed and rewritten with the stored
         * values, so each field shows what was actually kept.
         */
        public void actionPerformed(ActionEvent e) {
            zone.zoneHi = getDouble(hiText.getText(), zone.zoneHi);
            zone.zoneLo = getDouble(loText.getText(), zone.zoneLo);
            hiText.setText(String.valueOf(zone.zoneHi));
            loText.setText(String.valueOf(zone.zoneLo));
            owner.firePropertyChange();
        }

    }

}
