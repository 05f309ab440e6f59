package com.evmefen.esports.manager;

/**
 * Provided by ApplicationModule; nothing in the app calls a member yet.
 */
public class ThreadManager {
}
