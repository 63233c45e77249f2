// Stand-in for Firebase Realtime Database's Repo: scheduleNow (q) runs work on the repo's loop, here at once.
package com.google.firebase.database.core;

public class Repo {
    public void q(Runnable task) {
        task.run();
    }
}
