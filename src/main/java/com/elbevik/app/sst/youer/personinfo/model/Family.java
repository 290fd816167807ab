package com.elbevik.app.sst.youer.personinfo.model;

import com.elbevik.app.sst.youer.account.model.InviteFamily;

/**
 * A family member as the user's profile lists it (AccountDetail.FamilyList): the same record as an invited
 * family member.
 */
public class Family extends InviteFamily {
}
