/*
 * Caches the processor count once, so later changes in available processors are not reflected.
 */
package unnamed;

//含有一个静态常量 processorCount，其值为当前系统可用的处理器（CPU核心）数量。
// 这个值是在类加载时初始化的
public abstract class CpuInfo {
    public static final int processorCount = Runtime.getRuntime().availableProcessors();
}
