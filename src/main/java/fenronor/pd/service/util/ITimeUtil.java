package fenronor.pd.service.util;

/**
 * interface to retrieve the current time 
 *
 */
public interface ITimeUtil 
{	
	/**
	 *returns the current time in milliseconds
	 */
	public long currentTimeMillis();

}
