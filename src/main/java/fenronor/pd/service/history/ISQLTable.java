/*
 * Contract DatabaseController uses to create, upgrade and size each table.
 */
package fenronor.pd.service.history;

import java.util.List;

public interface ISQLTable {
    String getCreateCommand();
    List<String> getUpgradeCommands();
    void loadTablesSize(DatabaseController aController);
}
