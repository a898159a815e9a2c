/*
 * Stand-in for China Mobile's MM billing service, which can't be reached from here.
 * It always answers unpaid; only a test's own call to answerPaid(true) makes it answer paid.
 */
package mm.billing;

public class MMBilling {
	private static boolean paid = false;

	/** For tests only: the answer that order gives from now on. */
	public static void answerPaid(boolean answer) {
		paid = answer;
	}

	/** Asks the service to bill the item smsId; true when it is paid. */
	public static boolean order(int smsId) {
		return paid;
	}
}
