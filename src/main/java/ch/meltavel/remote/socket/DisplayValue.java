/*
 * An abstract read job that turns one Entity into display text. work() reads valueText through
 * getValueText, repeats the read for Info parameters while only the placeholder came back, shifts
 * one id numerically, and for one id picks unitText from the pump's control mode. The item and
 * view are fixed at construction; subclasses use the two text fields after work() has filled them.
 */
package ch.meltavel.remote.socket;

import android.app.Activity;
import android.view.View;

import ch.meltavel.remote.parameter.Entity;
import ch.meltavel.socket.Command;
import ch.meltavel.socket.Modus;

public abstract class DisplayValue<Field extends View> extends Job {
    protected final Entity item;
    protected final Field valueField;
    protected String unitText;
    protected String valueText;

    protected DisplayValue(IService owner, Activity receiver, Field valueField, Entity item, long delay) {
        super(owner, receiver, delay, Command.Direction_Type.READ);
        this.valueField = valueField;
        this.item = item;
        // The em dash is both the text shown before any read and the marker work() treats as "no
        // value yet".
        valueText = "\u2014";
        unitText = null;
    }

    @Override
    public String toString() {
        return "DisplayValue{" +
                "\nsuper=" + super.toString() +
                ",\nitem=" + item +
                ",\nunitText='" + unitText + '\'' +
                ",\nvalueField=" + valueField +
                ",\nvalueText='" + valueText + '\'' +
                '}';
    }

    @Override
    protected void work() throws Exception {
        valueText = getValueText(item, Command.Direction_Type.READ);

        if (item.parameterType == Entity.ParameterType.Info) {
            int retries = 0;

            // Retry a few times while no value is available
            while (valueText.compareTo("\u2014") == 0 && retries < 3) {
                ++retries;

                valueText = getValueText(item, Command.Direction_Type.READ);
            }
        }

        // For readId 46 the text is parsed and 31 subtracted, so "50" becomes "19"; if the text is
        // still the dash, parseInt throws and the exception leaves work().
        if (item.readId == 46) valueText = String.valueOf(Integer.parseInt(valueText) - 31);

        // Const_Freq gives "%" and both pressure modes give "m"; any other mode leaves unitText as
        // it was, null unless set before.
        if (item.readType == Entity.ReadType.Other && item.readId == 48) {
            Modus modus = getModus(Command.Direction_Type.READ);

            switch (modus.controlMode) {
                default:
                    break;

                case Const_Freq:
                    unitText = "%";
                    break;

                case Const_Press:
                    unitText = "m";
                    break;

                case Prop_Press:
                    unitText = "m";
                    break;
            }
        }
    }
}
