package com.telvozo.pos.instance;

import java.rmi.AlreadyBoundException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

/**
 * Keeps the program to one running instance per machine: the running one publishes its
 * AppMessage in an RMI registry on this machine (127.0.0.1), and a later start finds it there
 * and asks it to restore its window instead of starting again.
 */
public class InstanceManager {

    /** Port of the registry on this machine. */
    public static final int REGISTRY_PORT = 1099;
    static final String NAME = "AppMessage";

    /** The instance that this program published, null when none. */
    private static InstanceManager running = null;

    private final Registry registry;
    private final AppMessage stub;

    /** Publishes the running instance. */
    public InstanceManager(AppMessage message) throws RemoteException, AlreadyBoundException {
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        Registry r;
        try {
            r = LocateRegistry.createRegistry(REGISTRY_PORT);
        } catch (RemoteException e) {
            r = LocateRegistry.getRegistry("127.0.0.1", REGISTRY_PORT);
        }
        registry = r;
        stub = (AppMessage) UnicastRemoteObject.exportObject(message, 0);
        registry.bind(NAME, stub);
        running = this;
    }

    /** The instance already running on this machine, null when there is none. */
    public static AppMessage findRunningInstance() {
        try {
            Registry r = LocateRegistry.getRegistry("127.0.0.1", REGISTRY_PORT);
            return (AppMessage) r.lookup(NAME);
        } catch (RemoteException | NotBoundException e) {
            return null;
        }
    }

    /** Withdraws the running instance. */
    public void unregister() {
        if (running == this) {
            running = null;
        }
        try {
            registry.unbind(NAME);
        } catch (RemoteException | NotBoundException e) {
            // already gone
        }
    }

    /** Withdraws the instance that this program published, if it published one. */
    public static void unregisterRunning() {
        if (running != null) {
            running.unregister();
        }
    }
}
