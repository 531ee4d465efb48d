package com.google.firebase.database;

/**
 * Stand-in for a Realtime Database error; the file-backed stand-in never cancels a listener.
 */
public class DatabaseError {
}
