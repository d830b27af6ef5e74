package com.smartfoxserver.v2.exceptions;

/** Replacement for the SmartFox API's exception, which no registry here serves. */
public class SFSException extends Exception {
}
