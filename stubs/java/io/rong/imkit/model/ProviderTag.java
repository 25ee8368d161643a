// Replacement for the chat kit's item template tag (io.rong.imkit.model.ProviderTag), written for this project.
package io.rong.imkit.model;

import io.rong.imlib.model.MessageContent;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProviderTag {
    /** The message type the template renders. */
    Class<? extends MessageContent> messageContent();

    /** Show the sender's portrait beside the item. */
    boolean showPortrait() default true;

    /** Show a sending spinner / failed mark beside a sent item. */
    boolean showProgress() default true;

    /** The conversation list's summary starts with the sender's name. */
    boolean showSummaryWithName() default true;

    /** Centre the item (notices) instead of placing it left or right. */
    boolean centerInHorizontal() default false;
}
