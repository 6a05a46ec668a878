/*
 * Abstract setting item whose protected constructor passes null to the BaseLayout constructor.
 */
package unnamed;

public abstract class BaseSettingItem extends BaseLayout implements SettingItem {
	public static final int DEFAULT_VALUE = 0;

	protected BaseSettingItem() {
		super(null);
	}

}
