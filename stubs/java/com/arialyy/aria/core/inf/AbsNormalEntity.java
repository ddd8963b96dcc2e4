// Stand-in for the Aria download library: base class of download entities.
package com.arialyy.aria.core.inf;

public abstract class AbsNormalEntity {
}
