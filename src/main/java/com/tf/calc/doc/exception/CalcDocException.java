package com.tf.calc.doc.exception;

/**
 * An edit that the sheet cannot take. The message is the id of its text in CalcDialogResource.
 */
public class CalcDocException extends Exception {

    public CalcDocException(String messageId) {
        super(messageId);
    }
}
