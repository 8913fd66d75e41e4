package edu.evvovex.cs.dlg;

/**
 * One argument of a predicate: a named variable, a constant (once a value is set), or an unknown
 * written as "_".
 */
public class Argument
{
	private boolean bConstant = false, bUnknown = false;
	private String strType = "NONE";
	private String strName = "", strValue = "";

	/**toString
	 * Converts this object into a string representation. Used primarily when displaying this object.
	**/
	public String toString()
	{
		// A variable X gives "X:NONE:"; the integer constant 5 gives ":INTEGER:5", because
		// constants built by the parser have no name.
		return (strName + ":" + strType + ":" + strValue);
	}

	/**
	 * Checks to see if this Argument equals the passed Argument.
	 * @param oArg1 Second argument
	 * @return boolean Returns TRUE if the Arguments are equal, FALSE otherwise.
	 */
	public boolean equals(Argument oArg1)
	{
		// This takes an Argument, so it overloads Object.equals rather than overriding it; only
		// calls whose static type is Argument reach it. Values are never compared: two INTEGER
		// constants always match. An unknown or a variable matches anything.
		if (!bUnknown && !oArg1.isUnknown())
		{
			if (bConstant && oArg1.isConstant())
			{
				// if first argument is a constant and the second is constant
				// the types of this argument and the second have to be same to be
				// able to match them
				if (strType.equals(oArg1.getType()))
				{
					return(true);
				}
				else
				{
					return(false);
				}
			}
			else
			{
				// if first is a constant and second is a variable or vice versa
				// or the both are variables simply return true
				return(true);
			}
		}
		else
		{
			return(true);
		}
	}
	
	
	public boolean isUnknown()
	{
		return(bUnknown);
	}

	/**
	 * Sets the name of the argument. An underscore marks the argument as unknown.
	 * @param strName
	 * @return void
	 */
	public void setName(String strName)
	{
		// The underscore leaves strName as it was, so an unknown argument keeps an empty name.
		if (strName.equals("_"))
		{
			this.bUnknown = true;
		}
		else
		{
			this.strName = strName;
		}
		return;
	}

	/**
	 * Sets the type of an Argument object.
	 */
	public void setType(String strType)
	{
		this.strType = strType;
		return;
	}

	/**
	 * Sets the value of the domain of an Argument object.
	 * @param strValue Domain value.
	 */
	public void setValue(String strValue)
	{
		// Any call, even with an empty string, makes this argument a constant; setType alone never
		// does.
		bConstant = true;
		this.strValue = strValue;
		return;
	}

	/**
	 * Returns the status of this Argument.
	 * @return boolean Returns TRUE is the argument is a constant, FALSE otherwise.
	 */
	public boolean isConstant()
	{
		return(bConstant);
	}

	/**
	 * Returns the name of this argument.
	 * @return String Returns a string representing the name of this argument.
	 */
	public String getName()
	{
		return(strName);
	}

	public String getType()
	{
		return(strType);
	}

	/**
	 * Returns the value of this Argument. Will be an empty string if this is not a constant.
	 * @return String Returns a string representing the value of the domain assigned to this Argument.
	 */
	public String getValue()
	{
		return(strValue);
	}

}
