/*
 * Bridges a database completion callback to a task: the listener fails the wrapped
 * TaskCompletionSource with the error's exception, or completes it with a null result when there
 * is no error.
 */
package com.google.firebase.database.core.utilities;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;

public final class CompletionTaskListener implements DatabaseReference.CompletionListener {

  public final TaskCompletionSource taskSource;

  public CompletionTaskListener(TaskCompletionSource taskSource) {
    this.taskSource = taskSource;
  }

  @Override
  public void a(DatabaseError error) {
    if (error != null) {
      taskSource.setException(error.toException());
    } else {
      taskSource.setResult(null);
    }
  }
}
