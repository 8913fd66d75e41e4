/*
 * Holds a binary comparison as two Argument operands and an operator string. The operator is fixed
 * at construction, while either operand can be replaced later; toString joins all three with
 * single spaces.
 */
package edu.evvovex.cs.dlg;

public class Comparison 
{
	private Argument oOperand1;
	private String strOperator;
	private Argument oOperand2;	
	
	public Comparison(Argument oOper1, String strOperator, Argument oOper2)
	{
		this.oOperand1 = oOper1;
		this.strOperator = strOperator;
		this.oOperand2 = oOper2;		
	}
	
	public String toString()
	{
		return(oOperand1 + " " + strOperator + " " + oOperand2);
	}
	
	public Argument getOperand1()
	{
		return(oOperand1);
	}
	
	public String getOperator()
	{
		return(strOperator);
	}
	
	public Argument getOperand2()
	{
		return(oOperand2);
	}
	
	public void setOperand1(Argument oArg)
	{
		this.oOperand1 = oArg;		
	}
	
	public void setOperand2(Argument oArg)
	{
		this.oOperand2 = oArg;		
	}
}
