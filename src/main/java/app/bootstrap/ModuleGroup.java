/*
 * Holds one node of a tree: its config items, its child groups and its observers, all set once at
 * construction and returned as the same list objects by the package-private getters.
 */
package app.bootstrap;

import androidx.lifecycle.u672;

import java.util.List;

public class ModuleGroup {

  private final List<ConfigItem> items;
  private final List<ModuleGroup> childGroups;
  private final List<u672> observers;

  ModuleGroup(List<ConfigItem> items, List<ModuleGroup> childGroups, List<u672> observers) {
    this.items = items;
    this.childGroups = childGroups;
    this.observers = observers;
  }

  List<u672> getObservers() {
    return observers;
  }

  List<ModuleGroup> getChildGroups() {
    return childGroups;
  }

  List<ConfigItem> getItems() {
    return items;
  }
}
