package com.fenrevo.iotvideo.utils.rxjava;

/**
 * Result of a request answered by several packets: onSuccess for each packet; isLastPackage tells
 * whether a packet ends the answer.
 */
public interface IMultiResultListener<T> extends IResultListener<T> {
    boolean isLastPackage(T result);
}
