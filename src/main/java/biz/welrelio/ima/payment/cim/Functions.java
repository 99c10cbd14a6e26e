/*
 * Declares small callback interfaces taking zero, one or two arguments; only the no-argument IFunc
 * may throw checked exceptions.
 */
package biz.welrelio.ima.payment.cim;

public class Functions
{

	public interface IAction
	{
		void Action();
	}

	public interface IAction1<T>
	{
		void Action(T arg1);
	}

	public interface IFunc<Res>
	{
		Res Func() throws Exception;
	}

	public interface IFunc1<T, Res>
	{
		Res Func(T arg1);
	}

	public interface IFunc2<T1, T2, Res>
	{
		Res Func(T1 arg1, T2 arg2);
	}


}
