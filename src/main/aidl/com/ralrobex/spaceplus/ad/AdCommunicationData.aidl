package com.ralrobex.spaceplus.ad;

parcelable AdCommunicationData;
