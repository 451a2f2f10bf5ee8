package org.evletix.observer;

/**
 * Told by IdentifierObserver when the identifier it watches has changed.
 */
public interface IdentifierClient {

    void refreshIdentifier(int identifierId, String identifierKey);
}
