/*
 * Single callback signalling that an image update has finished.
 */
package cn.obvizo.library.annotation;

public interface ListenerEventUpdateImage {
    void updateImageFinished();
}
