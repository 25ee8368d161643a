// Replacement for the chat kit's status message base (io.rong.message.StatusMessage), written for this project.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

/** A message that is delivered but neither stored nor counted. */
public abstract class StatusMessage extends MessageContent {
}
