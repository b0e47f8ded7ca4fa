package com.lorvivel.ratatouille;

/**
 * A node (a place of the user) the client hands the engine through RatatouilleClientCallback.getNodes().
 */
public class Node {
}
