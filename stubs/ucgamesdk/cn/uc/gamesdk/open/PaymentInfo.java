/* Stand-in for the UC game SDK: see cn.uc.gamesdk.UCGameSdk. */
package cn.uc.gamesdk.open;

public class PaymentInfo {
	public String customInfo, roleId, roleName, grade, notifyUrl, transactionNumCP;
	public float amount;

	public void setCustomInfo(String customInfo) {
		this.customInfo = customInfo;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public void setTransactionNumCP(String transactionNumCP) {
		this.transactionNumCP = transactionNumCP;
	}
}
