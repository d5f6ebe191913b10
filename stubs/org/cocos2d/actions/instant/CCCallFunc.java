// Stand-in for cocos2d-android's CCCallFunc: calls a public no-argument method, named by a string, on a target.
package org.cocos2d.actions.instant;

import java.lang.reflect.InvocationTargetException;

import org.cocos2d.actions.interval.CCFiniteTimeAction;

public class CCCallFunc extends CCFiniteTimeAction {
	private final Object receiver;
	private final String method;

	protected CCCallFunc(Object receiver, String method) {
		this.receiver = receiver;
		this.method = method;
	}

	public static CCCallFunc action(Object target, String method) {
		return new CCCallFunc(target, method);
	}

	@Override
	public long step(long dt) {
		try {
			receiver.getClass().getMethod(method).invoke(receiver);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		return -1;
	}
}
