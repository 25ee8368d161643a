// Replacement for the chat kit's exception (io.rong.imlib.AnnotationNotFoundException), written for this project.
package io.rong.imlib;

public class AnnotationNotFoundException extends Exception {
    public AnnotationNotFoundException() {
        super("The message type has no @MessageTag");
    }
}
