package com.tf.calc.view.exception;

/**
 * A value entered in a view's dialog that the view cannot take.
 */
public class CalcViewException extends Exception {
}
