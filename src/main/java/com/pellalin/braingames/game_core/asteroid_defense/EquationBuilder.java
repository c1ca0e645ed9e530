/*
 * Holds the two-operand equation the player is assembling. Number slots use -1 for empty, and the
 * setters fill slots as input arrives. tryToCalculateResult fills result once both numbers and a
 * real operator are present, and reset empties everything. The String getters turn the slots into
 * display text, with an empty slot shown as blank.
 */
package com.pellalin.braingames.game_core.asteroid_defense;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

public class EquationBuilder {
    int number1 = -1;
    int number2 = -1;
    OPERATOR_TYPE operatorType = OPERATOR_TYPE.ADDITION;
    /**
     * -1 means no result yet; getResultString shows "--" for it and for any zero or negative
     * result.
     */
    int result = -1;

    String OPERAND_SUBTRACTION = "-";
    String OPERAND_ADDITION = "+";
    String OPERAND_MULTIPLICATION = "×";
    String OPERAND_DIVISION = "÷";

    public enum OPERATOR_TYPE {ADDITION, SUBTRACTION, DIVISION, MULTIPLICATION, NONE}

    public int getNumber1() {
        return number1;
    }

    public String getNumber1String() {
        return number1 == -1 ? "" : String.valueOf(number1);
    }

    public void setNumber1(int number1) {
        this.number1 = number1;
    }

    public int getNumber2() {
        return number2;
    }

    public String getNumber2String() {
        return number2 == -1 ? "" : String.valueOf(number2);
    }

    public void setNumber2(int number2) {
        this.number2 = number2;
    }

    public OPERATOR_TYPE getOperatorType() {
        return operatorType;
    }

    public String getOperatorString() {
        if (operatorType == null) return "";
        switch (operatorType) {
            case ADDITION:
                return OPERAND_ADDITION;
            case DIVISION:
                return OPERAND_DIVISION;
            case MULTIPLICATION:
                return OPERAND_MULTIPLICATION;
            case SUBTRACTION:
                return OPERAND_SUBTRACTION;
        }
        return "";
    }

    public void setOperatorType(OPERATOR_TYPE operatorType) {
        this.operatorType = operatorType;
    }

    public int getResult() {
        return result;
    }

    public String getResultString() {
        return result <= 0 ? "--" : String.valueOf(result);
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * A null operator passes this check, since null is not NONE, so the calculation guards against
     * null separately.
     */
    public boolean isSolvable() {
        return number1 != -1 && number2 != -1 && operatorType != OPERATOR_TYPE.NONE;
    }

    public void reset() {
        number1 = -1;
        number2 = -1;
        operatorType = OPERATOR_TYPE.NONE;
        result = -1;
    }

    /**
     * Nothing changes unless isSolvable holds. Division is integer division, so 7 ÷ 2 gives 3.
     * Dividing by zero throws ArithmeticException; the inner catch logs it and result keeps its
     * previous value.
     */
    public void tryToCalculateResult() {
        if (isSolvable()) {
            try {
                // A switch on a null enum would throw, so a null operator leaves result untouched.
                if (operatorType != null) {
                    switch (operatorType) {
                        case ADDITION:
                            result = number1 + number2;
                            break;
                        case DIVISION:
                            try {
                                result = number1 / number2;
                            } catch (Exception e) {
                                Log.d("777Debug", e.getMessage());
                            }
                            break;
                        case MULTIPLICATION:
                            result = number1 * number2;
                            break;
                        case SUBTRACTION:
                            result = number1 - number2;
                            break;
                    }
                }
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        }
    }
}
