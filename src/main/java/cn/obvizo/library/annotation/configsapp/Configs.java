package cn.obvizo.library.annotation.configsapp;

/**
 * 批注模块的常量
 */
public class Configs {

    /**
     * What a shape record in the undo/redo history did.
     */
    public enum ShapeAction {
        AddNewShape
    }
}
