/*
 * Holds a contract: serial number, document url, amount with currency code, start and end times
 * and state.
 */
package lib.ut.model;

import lib.ys.model.Entity;

public class Contract extends Entity<Contract.ContractField> {

    public enum ContractField {
        id,
        contract_sn,
        url,
        amount,
        start_time,
        end_time,
        currency_code,
        state
    }

}
