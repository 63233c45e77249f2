package com.google.firebase.database.core.utilities;

import com.google.firebase.database.core.Path;

/**
 * Used to collect entries of the form (Path, <T>, <C>)
 */
public interface EntryCollector {

  /**
   * Implementations may return null. MultiFunctionHolder always does.
   */
  Object addEntry(Path path, Object data, Object context);

}
