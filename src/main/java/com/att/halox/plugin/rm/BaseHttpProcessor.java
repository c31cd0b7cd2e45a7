/*
 * Abstract INetProvider whose addRequest, cancel and stop do nothing unless a subclass overrides
 * them.
 */
package com.att.halox.plugin.rm;

/**
 * Base HTTP processor
 *
 */
@Deprecated
abstract public class BaseHttpProcessor implements INetProvider {

    @Override
    public void addRequest(INetRequest request,int priority) {

    }

    @Override
    public void cancel() {

    }

    @Override
    public void stop() {

    }
}
